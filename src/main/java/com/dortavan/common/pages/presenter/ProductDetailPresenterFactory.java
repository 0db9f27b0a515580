/*
 * Builds the product detail presenter from a product and optional Bundle arguments, and returns
 * null for a null product. A "fromCart" flag builds the launch state from the bundle. Otherwise
 * the default state becomes launch type 3 or 4 with a stored position for similar-product or
 * members-shopped launches. Experience products get ProductExperiencePresenterImpl and all others
 * get ProductDetailPresenterImpl.
 */
package com.dortavan.common.pages.presenter;

import android.os.Bundle;

import com.lanvolix.ruelala.data.model.product.Product;
import com.lanvolix.ruelala.data.model.product.ProductDetailLaunchState;

public class ProductDetailPresenterFactory {

    public static ProductDetailPresenter getPresenter(Product product, Bundle args) {
      if (product == null) {
        return null;
      }

      ProductDetailLaunchState launchState;

      if (args != null && args.getBoolean("fromCart", false)) {
        launchState = new ProductDetailLaunchState(args);
      } else {
        launchState = new ProductDetailLaunchState();
        // "fromSimilarProduct" is checked before "fromMembersShopped", so it wins when both are
        // set.
        if (args != null && args.getBoolean("fromSimilarProduct", false)) {
          launchState.launchType = 3;
          launchState.similarProductPosition = args.getInt("bundleArgSimilarProductPosition");
        }
        else if (args != null && args.getBoolean("fromMembersShopped", false)) {
          launchState.launchType = 4;
          launchState.membersShoppedProductPosition = args.getInt("bundleArgShoppedProductPosition");
        }
      }

      if (product.isExperience()) {
        return new ProductExperiencePresenterImpl(product, launchState);
      } else {
        return new ProductDetailPresenterImpl(product, launchState);
      }
    }
}
