package com.dortavan.common.event

/** Posted when the member's account information has been refreshed or overridden. */
class AccountInfoRefreshedEvent
