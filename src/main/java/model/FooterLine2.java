package model;

/** An entry a StatusDecoder links (moveEntry) or hands a thread to (releaseLock). */
public interface FooterLine2 {
}
