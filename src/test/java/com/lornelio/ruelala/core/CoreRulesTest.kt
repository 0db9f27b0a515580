/*
 * Checks three small rules of the core code with plain JUnit and no Android runtime: the developer
 * console log's order and source filter, two string extensions, and the size comparator's order.
 */
package com.lornelio.ruelala.core

import com.lornelio.ruelala.core.developer.ConsoleLogEntrySourceType.Airship
import com.lornelio.ruelala.core.developer.ConsoleLogEntrySourceType.Branch
import com.lornelio.ruelala.core.developer.ConsoleLogEntrySourceType.Firebase
import com.lornelio.ruelala.core.developer.DeveloperConsoleLog
import com.lornelio.ruelala.core.extensions.digitsOnly
import com.lornelio.ruelala.core.extensions.isNarvarDeepLink
import com.lornelio.ruelala.core.util.MerchandiseUtilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CoreRulesTest {

    @Test
    fun developerConsoleKeepsNewestFirstAndFiltersBySource() {
        // DeveloperConsoleLog holds its messages in shared state that outlives a test, so it is
        // cleared first.
        DeveloperConsoleLog.clearMessages()
        DeveloperConsoleLog.addLogMessage(Firebase, "first", "a")
        DeveloperConsoleLog.addLogMessage(Branch, "second", "b")
        DeveloperConsoleLog.addLogMessage(Airship, "third", "c")

        assertEquals(listOf("third", "second", "first"), DeveloperConsoleLog.getLogMessages().map { it.title })
        assertEquals(listOf("third", "first"), DeveloperConsoleLog.getLogMessages(listOf(Firebase, Airship)).map { it.title })
        // An empty source list filters nothing: all three messages come back.
        assertEquals(3, DeveloperConsoleLog.getLogMessages(emptyList()).size)
    }

    @Test
    fun stringRulesKeepDigitsAndKnowTrackingLinks() {
        assertEquals("4111111111111111", "4111 1111-1111 1111".digitsOnly())
        // Called on a null String, digitsOnly gives an empty string rather than throwing.
        assertEquals("", (null as String?).digitsOnly())
        assertFalse("https://www.shop.example/orders".isNarvarDeepLink())
        assertTrue("https://store-a.parcels.example/track/1".isNarvarDeepLink())
    }

    @Test
    fun sizesLike3xsAnd3xlSortAmongTheLetteredOnes() {
        // The comparator must put 3XS before XS and 3XL after XL, not sort them as plain text.
        val sorted = listOf("3XL", "S", "3XS", "XS", "XL").sortedWith(MerchandiseUtilities.SizeComparator())
        assertEquals(listOf("3XS", "XS", "S", "XL", "3XL"), sorted)
    }
}
