package app.errors;

import bits.BitImage;

/**
 * Builds a {@link BitImage} from text and size parameters.
 */
public interface CommandBuilder {
	/**
	 * Builds an image from the given text.
	 */
	public BitImage build(String commandText, int width, int pixelsPerLine, int reductionDivisor);
}
