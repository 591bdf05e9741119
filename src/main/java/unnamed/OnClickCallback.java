package unnamed;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener of the generated *_ViewBinding classes: ButterKnife's debouncing listener, whose
 * doClick runs once per frame however fast the view is tapped.
 */
public abstract class OnClickCallback extends DebouncingOnClickListener {
}
