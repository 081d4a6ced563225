/*
 * Joins the ClassDescriptor and Interop contracts and adds a getter that returns a TypeProjection.
 */
package app.source;

import app.source.api.ClassDescriptor;
import app.source.api.TypeProjection;

import app.interop.Interop;

public interface ResourceProvider extends ClassDescriptor, Interop {
    TypeProjection getSource();
}
