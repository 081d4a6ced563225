package app.source;

import app.source.api.TypeProjection;

/**
 * The constructor of a captured type: the projection it captured.
 */
public final class ProjectionHolder {
	public final TypeProjection projection;

	public ProjectionHolder(TypeProjection projection) {
		this.projection = projection;
	}
}
