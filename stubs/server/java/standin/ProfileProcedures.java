/* Stand-in server: the procedures of the driver's account screens (certification, real name, settings, update), doing their work on the server's tables. */
package standin;

class ProfileProcedures {

    static void register(StandInServer s) {
    }
}
