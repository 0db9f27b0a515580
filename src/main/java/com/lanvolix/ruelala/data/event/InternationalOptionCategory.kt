/*
 * Lists the international option kinds: Country, Currency and ESWInfo.
 */
package com.lanvolix.ruelala.data.event

enum class InternationalOptionCategory {
    Country,
    Currency,
    ESWInfo
}
