/* Stand-in server: the procedures of the app's dispatch screens, doing their work on the server's tables. */
package standin;

class DispatchProcedures {

    static void register(StandInServer s) {
    }
}
