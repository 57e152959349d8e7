package unnamed;

import com.bumptech.glide.TransitionOptions;

/**
 * Final class with no members; all of its behavior comes from TransitionOptions.
 */
public final class GenericTransitionOptions<TranscodeType> extends TransitionOptions<GenericTransitionOptions<TranscodeType>, TranscodeType> {
}
