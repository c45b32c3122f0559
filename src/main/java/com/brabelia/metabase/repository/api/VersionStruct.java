package com.brabelia.metabase.repository.api;

import java.io.Serializable;

/**
 * A version in the history of an entry. The repository API names it, but no repository here hands one out: the remote
 * repository is read-only and keeps no labels.
 */
public class VersionStruct implements Serializable {
}
