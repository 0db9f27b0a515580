// Stand-in for the Google Places SDK (served versions lack this API; a network service that can't run here): model.TypeFilter.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS
}
