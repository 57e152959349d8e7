package unnamed;

import com.bumptech.glide.TransitionOptions;

/**
 * Final class with no members; all of its behavior comes from TransitionOptions.
 */
public final class TypedBuilder<TranscodeType> extends TransitionOptions<TypedBuilder<TranscodeType>, TranscodeType> {
}
