/* Stand-in server: the procedures of the app's money screens, doing their work on the server's tables. */
package standin;

class MoneyProcedures {

    static void register(StandInServer s) {
    }
}
