package com.dortavan.common.pages.boutiques

/** Marks the page that handles taps on a boutique's product groups (posted as ProductGroupClickEvent). */
interface ProductGroupsPageClickListener
