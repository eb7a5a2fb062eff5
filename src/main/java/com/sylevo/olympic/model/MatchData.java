/*
 * Groups three Vectors of match data; nothing here fills or reads them.
 */
package com.sylevo.olympic.model;

import java.util.Vector;

public final class MatchData {
    public Vector primaryList;
    public Vector secondaryList;
    public Vector tertiaryList;
}
