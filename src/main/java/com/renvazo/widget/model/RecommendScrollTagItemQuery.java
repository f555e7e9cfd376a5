/*
 * Serializable fields for a recommendation tag query: type, locations and navigation value.
 */
package com.renvazo.widget.model;

import java.io.Serializable;

public class RecommendScrollTagItemQuery implements Serializable {

    public String recType;
    public String locations;
    public String navigate;
}
