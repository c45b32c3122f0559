/*
 * Collects the character data for one feature, named by its URI, possibly across several calls,
 * and hands back the joined text.
 */
package com.brabelia.metamodels.db.model.processing;

public class FeatureInstance {

    final String featureURI;
    final StringBuffer value;

    public FeatureInstance(String featureURI) {
        this.featureURI = featureURI;
        this.value = new StringBuffer();
    }

    public String getFeatureURI() {
        return featureURI;
    }

    public String getFeatureValue() {
        return value.toString();
    }

    public void addCharacterData(String data) {
        // Null chunks are skipped, so a feature that receives no data yields an empty string, not
        // null.
        if (data != null) {
            value.append(data);
        }
    }

}
