/* Stand-in server: the procedures of the app's account screens, doing their work on the server's tables. */
package standin;

class AccountProcedures {

    static void register(StandInServer s) {
    }
}
