package model;

/** The target whose state a StatusDecoder's apply operations change. */
public interface AmountLine {
}
