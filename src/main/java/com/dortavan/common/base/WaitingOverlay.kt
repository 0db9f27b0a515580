package com.dortavan.common.base

/**
 * Marks a page that is laid over the current page while waiting: the page beneath stays visible.
 */
interface WaitingOverlay
