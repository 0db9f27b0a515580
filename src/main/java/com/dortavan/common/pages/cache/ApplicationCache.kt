package com.dortavan.common.pages.cache

/**
 * Per-process cache the application holds for its pages. Nothing is cached in it yet.
 */
class ApplicationCache
