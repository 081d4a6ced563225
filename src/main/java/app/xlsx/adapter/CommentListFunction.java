package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCommentListImpl;

/**
 *
 * CTCommentList
 *
 */
public final class CommentListFunction implements Function {

    /**
     * Function action's signature number : 0 - getter / any other - inserter
     */
    public final int mode;

    /**
     * Handled bean.
     */
    public final CTCommentListImpl target;

    /**
     * The mode never changes after construction, so each instance only reads or only inserts
     * comments.
     */
    public CommentListFunction(CTCommentListImpl target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Gets or inserts a comment element, depending on the mode.
     *
     * @param parameter the element position
     */
    @Override
    public Object apply(final Object parameter) {
        // Needs an Integer; null throws NullPointerException and other types throw
        // ClassCastException.
        final int index = (int) parameter;
        switch(mode) {
            case 0 : return target.getCommentArray(index);
            default : return target.insertNewComment(index);
        }
    }
}
