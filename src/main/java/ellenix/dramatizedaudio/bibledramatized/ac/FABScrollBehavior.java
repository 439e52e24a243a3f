package ellenix.dramatizedaudio.bibledramatized.ac;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Hides the button on downward scrolls and shows it on upward ones. CoordinatorLayout creates
 * behaviors named in layout XML through the (Context, AttributeSet) constructor, so that signature
 * must stay.
 */
public class FABScrollBehavior extends FloatingActionButton.Behavior {
    //Empty Constructor
    public FABScrollBehavior(Context context, AttributeSet attributeSet) {
        super();
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int axes) {
        // Accepts every vertical nested scroll so that onNestedScroll is delivered. Other axes are
        // left to the base class.
        if (axes == ViewCompat.SCROLL_AXIS_VERTICAL) {
            return true;
        } else {
            return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Only scroll distance the target actually consumed counts, so overscroll at either end of
        // a list does not toggle the button.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            //User scrolled down and the FAB is currently visible -> hide the FAB
            // INVISIBLE rather than the GONE that hide() leaves, since CoordinatorLayout sends no
            // nested scroll to a GONE child and the button could never come back.
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            //User scrolled up and the FAB is currently not visible -> show the FAB
            child.show();
        }
    }

}
