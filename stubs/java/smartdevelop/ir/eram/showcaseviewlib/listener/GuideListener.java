// Stand-in for the GuideView showcase library: GuideListener; not the real library.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    /** view is the target view of the dismissed guide. */
    void onDismiss(View view);
}
