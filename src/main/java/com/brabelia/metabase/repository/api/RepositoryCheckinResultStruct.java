package com.brabelia.metabase.repository.api;

import java.io.Serializable;

/**
 * The result of a check-in. The repository API names it, but no repository here hands one out: the remote
 * repository is read-only and keeps no labels.
 */
public class RepositoryCheckinResultStruct implements Serializable {
}
