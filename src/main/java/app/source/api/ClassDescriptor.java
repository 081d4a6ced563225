/*
 * Declares what a class-like type must expose on top of Interop: whether it is denotable, its
 * parameters, supertypes, classifier and member scope.
 */
package app.source.api;

import java.util.Collection;
import java.util.List;

import app.interop.Interop;
import app.scopes.MemberScope;
import app.descriptors.ClassifierDescriptor;

public interface ClassDescriptor extends Interop {

	boolean isDenotable();

	List<?> getParameters();

	Collection<?> getSupertypes();

	ClassifierDescriptor getClassifier();

	MemberScope getMemberScope();
}
