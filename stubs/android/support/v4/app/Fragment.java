/*
 * Stand-in for android.support.v4.app.Fragment (support library, not on this class path): Glide 3
 * names it in Glide.with(..); the app never hands Glide one.
 */
package android.support.v4.app;

public class Fragment {
}
