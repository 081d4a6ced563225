/*
 * Declares three answer states, Correct, Animate and Wrong, in that order.
 */
package parcelable;

public enum AnswerState {
    Correct,
    Animate,
    Wrong
}
