package model;

/** The operand of StatusDecoder.applyOperation. */
public interface Operand {
}
