// Stand-in for androidx.room:room-rxjava2 (not served at the Room version in use): room-compiler writes RxJava 2
// query methods only when this class is on the class path. The Maybe queries it writes here call RxJava itself.
package androidx.room;

public class RxRoom {
}
