/*
 * Maps full names of US states, the District of Columbia and several territories to their
 * two-letter postal codes. Each key is stored in lowercase, and the values are uppercase codes.
 * The map is read-only and has no reverse lookup from code to name. A caller must lowercase its
 * input the same way before lookup.
 */
package com.dortavan.common.address

import java.util.Locale

/**
 * Keys are lowercased with the JVM default locale once, when this property is first initialized.
 * Lookups should lowercase with that same locale, or the keys and the input may not match. For
 * example, "New York" becomes "new york" and maps to "NY", and "District Of Columbia" becomes
 * "district of columbia" and maps to "DC". Lookup is an exact string match, so an unlisted name, a
 * shortened form such as "n. carolina" or extra spaces get null from get. The map is built with
 * mapOf, so its iteration follows the order of these entries.
 */
val statesAbbreviations = mapOf(
    "Alabama".lowercase(Locale.getDefault()) to "AL",
    "Alaska".lowercase(Locale.getDefault()) to "AK",
    "American Samoa".lowercase(Locale.getDefault()) to "AS",
    "Arizona".lowercase(Locale.getDefault()) to "AZ",
    "Arkansas".lowercase(Locale.getDefault()) to "AR",
    "California".lowercase(Locale.getDefault()) to "CA",
    "Colorado".lowercase(Locale.getDefault()) to "CO",
    "Connecticut".lowercase(Locale.getDefault()) to "CT",
    "Delaware".lowercase(Locale.getDefault()) to "DE",
    "District Of Columbia".lowercase(Locale.getDefault()) to "DC",
    "Federated States Of Micronesia".lowercase(Locale.getDefault()) to "FM",
    "Florida".lowercase(Locale.getDefault()) to "FL",
    "Georgia".lowercase(Locale.getDefault()) to "GA",
    "Guam".lowercase(Locale.getDefault()) to "GU",
    "Hawaii".lowercase(Locale.getDefault()) to "HI",
    "Idaho".lowercase(Locale.getDefault()) to "ID",
    "Illinois".lowercase(Locale.getDefault()) to "IL",
    "Indiana".lowercase(Locale.getDefault()) to "IN",
    "Iowa".lowercase(Locale.getDefault()) to "IA",
    "Kansas".lowercase(Locale.getDefault()) to "KS",
    "Kentucky".lowercase(Locale.getDefault()) to "KY",
    "Louisiana".lowercase(Locale.getDefault()) to "LA",
    "Maine".lowercase(Locale.getDefault()) to "ME",
    "Marshall Islands".lowercase(Locale.getDefault()) to "MH",
    "Maryland".lowercase(Locale.getDefault()) to "MD",
    "Massachusetts".lowercase(Locale.getDefault()) to "MA",
    "Michigan".lowercase(Locale.getDefault()) to "MI",
    "Minnesota".lowercase(Locale.getDefault()) to "MN",
    "Mississippi".lowercase(Locale.getDefault()) to "MS",
    "Missouri".lowercase(Locale.getDefault()) to "MO",
    "Montana".lowercase(Locale.getDefault()) to "MT",
    "Nebraska".lowercase(Locale.getDefault()) to "NE",
    "Nevada".lowercase(Locale.getDefault()) to "NV",
    "New Hampshire".lowercase(Locale.getDefault()) to "NH",
    "New Jersey".lowercase(Locale.getDefault()) to "NJ",
    "New Mexico".lowercase(Locale.getDefault()) to "NM",
    "New York".lowercase(Locale.getDefault()) to "NY",
    "North Carolina".lowercase(Locale.getDefault()) to "NC",
    "North Dakota".lowercase(Locale.getDefault()) to "ND",
    "Northern Mariana Islands".lowercase(Locale.getDefault()) to "MP",
    "Ohio".lowercase(Locale.getDefault()) to "OH",
    "Oklahoma".lowercase(Locale.getDefault()) to "OK",
    "Oregon".lowercase(Locale.getDefault()) to "OR",
    "Palau".lowercase(Locale.getDefault()) to "PW",
    "Pennsylvania".lowercase(Locale.getDefault()) to "PA",
    "Puerto Rico".lowercase(Locale.getDefault()) to "PR",
    "Rhode Island".lowercase(Locale.getDefault()) to "RI",
    "South Carolina".lowercase(Locale.getDefault()) to "SC",
    "South Dakota".lowercase(Locale.getDefault()) to "SD",
    "Tennessee".lowercase(Locale.getDefault()) to "TN",
    "Texas".lowercase(Locale.getDefault()) to "TX",
    "Utah".lowercase(Locale.getDefault()) to "UT",
    "Vermont".lowercase(Locale.getDefault()) to "VT",
    "Virgin Islands".lowercase(Locale.getDefault()) to "VI",
    "Virginia".lowercase(Locale.getDefault()) to "VA",
    "Washington".lowercase(Locale.getDefault()) to "WA",
    "West Virginia".lowercase(Locale.getDefault()) to "WV",
    "Wisconsin".lowercase(Locale.getDefault()) to "WI",
    "Wyoming".lowercase(Locale.getDefault()) to "WY"
)
