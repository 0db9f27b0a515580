/*
 * Fixed set of colour and pattern swatches, each pairing a text label with the drawable that draws
 * it. The gray and grey constants share one drawable, so either spelling resolves to the same
 * image. getSwatchResourceId keys its lookups on the constant names, not the labels, so multi
 * matches while multicolor does not.
 */
package com.dortavan.common.model

import com.dortavan.common.R

enum class Swatch(val label: String, val resourceId: Int) {
    black("black", R.drawable.color_swatch_black),
    gray("gray", R.drawable.color_swatch_gray),
    grey("grey", R.drawable.color_swatch_gray),
    white("white", R.drawable.color_swatch_white),
    beige("beige", R.drawable.color_swatch_beige),
    brown("brown", R.drawable.color_swatch_brown),
    purple("purple", R.drawable.color_swatch_purple),
    blue("blue", R.drawable.color_swatch_blue),
    green("green", R.drawable.color_swatch_green),
    yellow("yellow", R.drawable.color_swatch_yellow),
    orange("orange", R.drawable.color_swatch_orange),
    pink("pink", R.drawable.color_swatch_pink),
    red("red", R.drawable.color_swatch_red),
    bronze("bronze", R.drawable.color_swatch_bronze),
    copper("copper", R.drawable.color_swatch_copper),
    leopard("leopard", R.drawable.color_swatch_leopard),
    metallic("metallic", R.drawable.color_swatch_metallic),
    multi("multicolor", R.drawable.color_swatch_multi),
    plaid("plaid", R.drawable.color_swatch_plaid),
    zebra("zebra", R.drawable.color_swatch_zebra),
}
