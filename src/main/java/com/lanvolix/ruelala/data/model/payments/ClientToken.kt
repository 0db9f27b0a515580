package com.lanvolix.ruelala.data.model.payments

class ClientToken(val clientToken: String? = null)
