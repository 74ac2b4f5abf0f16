/* Stand-in server: the procedures of the app's order screens, doing their work on the server's tables. */
package standin;

class OrderProcedures {

    static void register(StandInServer s) {
    }
}
