/* Stand-in for the list animation library's scale-in animator (served only for androidx): the platform's default item animator. */
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class ScaleInBottomAnimator extends DefaultItemAnimator {
}
