/* Stand-in server: the procedures of the app's print screens, doing their work on the server's tables. */
package standin;

class PrintProcedures {

    static void register(StandInServer s) {
    }
}
