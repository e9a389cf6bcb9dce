/*
 * Stand-in for android.support.v4.app.FragmentActivity (support library, not on this class path):
 * Glide 3 names it in Glide.with(..) and RequestManagerRetriever. The app's screens are androidx
 * activities, so Glide takes its android.app.Activity path for them.
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
