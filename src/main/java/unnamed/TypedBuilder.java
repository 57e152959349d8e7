package unnamed;

/**
 * Final class with no members; all of its behavior comes from BaseBuilder.
 */
public final class TypedBuilder<TranscodeType> extends BaseBuilder<TypedBuilder<TranscodeType>, TranscodeType> {
}
