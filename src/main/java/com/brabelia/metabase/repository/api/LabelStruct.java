package com.brabelia.metabase.repository.api;

import java.io.Serializable;

/**
 * A label on a version of an entry. The repository API names it, but no repository here hands one out: the remote
 * repository is read-only and keeps no labels.
 */
public class LabelStruct implements Serializable {
}
