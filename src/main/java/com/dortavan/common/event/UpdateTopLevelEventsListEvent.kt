package com.dortavan.common.event

/** Posted when the store's site sections and boutiques have been refreshed. */
class UpdateTopLevelEventsListEvent
