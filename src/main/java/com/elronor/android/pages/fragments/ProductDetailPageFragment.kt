/*
 * Shows a product or experience detail page and acts as the view half of a presenter pair:
 * ProductDetailPresenterFactory picks a ProductDetailPresenter from the product and arguments, and
 * the presenter then calls back into this fragment through ProductDetailView to build and update
 * the screen. For a regular product, the page is a vertical stack of view modules (image, info,
 * sizes, colors, shipping, returns and so on). Each module is added to a ViewModuleManager that
 * wraps a LinearLayout container and is later found again by a string key. For an experience, the
 * page is a tabbed ViewPager fed by ExperiencePagerAdapter. The lifecycle order matters: onAttach
 * captures the host activity and view model, then onCreateView gets the presenter, attaches this
 * view and starts it. That start must inflate pageView through one of the initialize*PageView
 * callbacks, and event-bus registration follows resume/reveal and pause/cover.
 */
package com.elronor.android.pages.fragments

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife

import com.elronor.android.GiltApplication
import com.elronor.android.R
import com.elronor.android.activity.CheckoutActivity
import com.elronor.android.activity.IntentLauncher
import com.elronor.android.activity.extensions.BaseGiltActivity
import com.elronor.android.activity.extensions.launchCheckout
import com.elronor.android.activity.extensions.launchWebView
import com.elronor.android.lib.utils.ProductLauncher
import com.elronor.android.lib.utils.showInformationDialog
import com.elronor.android.lib.views.CartModuleView
import com.elronor.android.lib.views.ColorSelectorModuleView
import com.elronor.android.lib.views.ExperienceViewPager
import com.elronor.android.pages.ViewModuleManager
import com.elronor.android.pages.adapters.product.ExperiencePagerAdapter
import com.elronor.android.pages.viewmodules.PDPHighlightsModule
import com.elronor.android.pages.viewmodules.PDPMapsModule
import com.elronor.android.pages.viewmodules.PDPPackagesModule
import com.elronor.android.pages.viewmodules.PDPQuantityModule
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.util.Logger
import com.lornelio.ruelala.core.util.PerformanceTracker
import com.lornelio.ruelala.core.util.TimeUtil
import com.lanvolix.ruelala.data.Result
import com.lanvolix.ruelala.data.model.gfh.GFHInfo
import com.lanvolix.ruelala.data.model.offer.AfterpayData
import com.lanvolix.ruelala.data.model.product.Location
import com.lanvolix.ruelala.data.model.product.Product
import com.lanvolix.ruelala.data.model.product.ProductAttribute
import com.lanvolix.ruelala.data.model.product.Sku
import com.lanvolix.ruelala.data.model.product.SmallProduct
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.remote.response.GetShoppedProductsResponse
import com.lanvolix.ruelala.data.remote.response.V3ApiResponse
import com.dortavan.common.analytics.DiscoverySession
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.trackPDPBrandTapped
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.setMenuCartDrawable
import com.dortavan.common.base.toolbar.showDefaultMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.CartUpdatedEvent
import com.dortavan.common.event.DetailImageEvent
import com.dortavan.common.lib.ab.experiments.ProductUpsell
import com.dortavan.common.model.analytics.DiscoveryType
import com.dortavan.common.pages.listeners.ModuleProductClickListener
import com.dortavan.common.pages.modules.MembersShoppedModule
import com.dortavan.common.pages.modules.PDPBrandsModule
import com.dortavan.common.pages.modules.PDPColorModule
import com.dortavan.common.pages.modules.PDPDetailsModule
import com.dortavan.common.pages.modules.PDPImageModule
import com.dortavan.common.pages.modules.PDPInfoModule
import com.dortavan.common.pages.modules.PDPReturnsModule
import com.dortavan.common.pages.modules.PDPShippingModule
import com.dortavan.common.pages.modules.PDPSwiModule
import com.dortavan.common.pages.modules.SimilarProductsModule
import com.dortavan.common.pages.modules.SizeModule
import com.dortavan.common.pages.presenter.ProductDetailPresenter
import com.dortavan.common.pages.presenter.ProductDetailPresenterFactory
import com.dortavan.common.pages.views.ProductDetailView
import com.dortavan.common.util.SearchNavActionHelper
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.util.disableView
import com.dortavan.common.util.enableView
import com.dortavan.common.util.getExactDpValueForDimensionResource
import com.dortavan.common.util.hideView
import com.dortavan.common.util.showDeleteItemDialog
import com.dortavan.common.util.showView
import com.dortavan.common.util.tintDrawable
import com.dortavan.common.viewmodel.product.MembersShoppedViewModel
import com.dortavan.common.widget.CustomFontButton
import com.dortavan.common.widget.ScrollableTabLayout
import com.dortavan.common.widget.module.CartUpsellModule
import com.dortavan.common.widget.module.ProductAttributeSheet

import io.reactivex.functions.Action

/**
 * Serves two roles: ProductDetailView is the contract the presenter drives, and
 * ModuleProductClickListener lets MembersShoppedModule (built with this) report taps back through
 * onProductClicked.
 */
class ProductDetailPageFragment : BaseFragment(), ProductDetailView, ModuleProductClickListener {

    /**
     * Created in onAttach, scoped to this fragment, and read only by initializeMemberShoppedModule
     * to load and observe shopped products.
     */
    private lateinit var mShoppedViewModel: MembersShoppedViewModel

    /**
     * Created once by initializeExperiencePager; a non-null value stops that method from building
     * a second adapter and listener set.
     */
    internal var mExperienceAdapter: ExperiencePagerAdapter? = null

    /**
     * Set by newInstance before the fragment is attached and handed to the presenter factory in
     * onCreateView. Several methods below use product!!, so they throw if it is still null when
     * the presenter calls them.
     */
    var product: Product? = null

    /**
     * Assigned in onAttach by casting the context, so every later use assumes the host is a
     * BaseGiltActivity with a navigationManager.
     */
    private lateinit var pageActivity: BaseGiltActivity

    /**
     * Assigned in onCreateView only when the factory returns a presenter. onDetach, onDestroy and
     * onResume check isInitialized before touching it, while onRevealed and the callbacks do not.
     */
    lateinit var presenter: ProductDetailPresenter

    /**
     * These ButterKnife fields stay null until bind runs on pageView, and stay null afterwards for
     * any id the inflated layout lacks. That is why every use goes through a safe call.
     */
    @JvmField @BindView(R.id.experience_highlights_webview) var experienceHighlightsWebView: WebView? = null
    @JvmField @BindView(R.id.page_product_detail_view) var productDetailView: View? = null
    @JvmField @BindView(R.id.page_experience_detail_view) var experienceDetailContentView: View? = null
    @JvmField @BindView(R.id.page_experience_detail_layout) var experienceDetailLayout: LinearLayout? = null
    @JvmField @BindView(R.id.product_details_webview) var productDetailContentWebView: WebView? = null
    @JvmField @BindView(R.id.shipping_expiring_banner) var expiringShippingBannerView: View? = null
    @JvmField @BindView(R.id.shipping_expiring_banner_textview) var expiringShippingBannerTextView: TextView? = null
    @JvmField @BindView(R.id.shipping_expiring_close_button) var expiringShippingBannerCloseButton: ImageView? = null

    /**
     * The inflater and container are kept from onCreateView so that presenter callbacks can
     * inflate layouts and module views after onCreateView has handed control to the presenter.
     */
    private lateinit var inflater: LayoutInflater
    private var container: ViewGroup? = null
    /**
     * Lateinit and set only by initializeDetailPageView or initializeExperiencePageView. Reading
     * it before either has run throws UninitializedPropertyAccessException.
     */
    private lateinit var pageView: ViewGroup

    /**
     * Owns the module views inside viewModuleContainer. It is created by initializeDetailPageView,
     * or lazily by rebind once the container view is bound.
     */
    internal var viewModuleManager: ViewModuleManager? = null

    /**
     * Calls rebind when no manager exists yet. The result can still be null if pageView has no
     * product_detail_container_insertion view, as on the experience layout, and then every module
     * accessor below yields null.
     */
    fun getViewModuleManager(): ViewModuleManager? {
        if (viewModuleManager == null) {
            rebind()
        }
        return viewModuleManager
    }

    /**
     * Parent LinearLayout for module views. Many initialize* methods use viewModuleContainer!!, so
     * they throw if the current layout has no such view.
     */
    @JvmField @BindView(R.id.product_detail_container_insertion) var viewModuleContainer: LinearLayout? = null

    @JvmField @BindView(R.id.product_detail_button_group) var buyButtonFrameLayout: FrameLayout? = null
    @JvmField @BindView(R.id.product_detail_buyLayout) var buyButtonLayout: LinearLayout? = null
    @JvmField @BindView(R.id.product_detail_buyButton) var buyButton: CustomFontButton? = null
    @JvmField @BindView(R.id.product_detail_wallet_buyButton) var googlePayBuy: RelativeLayout? = null
    @JvmField @BindView(R.id.product_detail_stillWantItButton) var stillWantItButton: Button? = null
    @JvmField @BindView(R.id.product_detail_update_bag) var updateBagButton: Button? = null
    @JvmField @BindView(R.id.pdp_buy_buttons_space) var googlePaySpacer: View? = null

    /**
     * Each accessor returns null if the manager is missing, if nothing is stored under the key, or
     * if the stored object has a different type. The initialize* methods rely on that null to
     * decide whether to add a module.
     */
    val infoModule: PDPInfoModule?
        get() = getViewModuleManager()?.getModule("infoModule") as? PDPInfoModule
    val imageModule: PDPImageModule?
        get() = getViewModuleManager()?.getModule("imageModule") as? PDPImageModule
    val swiModule: PDPSwiModule?
        get() = getViewModuleManager()?.getModule("swiModule") as? PDPSwiModule
    val quantityModule: PDPQuantityModule?
        get() = getViewModuleManager()?.getModule("quantityModule") as? PDPQuantityModule
    val sizeModule: SizeModule?
        get() = getViewModuleManager()?.getModule("sizesModule") as? SizeModule
    val colorModule: PDPColorModule?
        get() = getViewModuleManager()?.getModule("colorModule") as? PDPColorModule
    val returnsModule: PDPReturnsModule?
        get() = getViewModuleManager()?.getModule("returnsModule") as? PDPReturnsModule
    /**
     * Reads the field directly instead of calling getViewModuleManager, so this accessor never
     * triggers rebind and returns null while the manager has not been created.
     */
    val shipModule: PDPShippingModule?
        get() = viewModuleManager?.getModule("shippingModule") as? PDPShippingModule
    val packagesModule: PDPPackagesModule?
        get() = getViewModuleManager()?.getModule("packagesModule") as? PDPPackagesModule
    val detailsModule: PDPDetailsModule?
        get() = getViewModuleManager()?.getModule("detailsModule") as? PDPDetailsModule
    val highlightsModule: PDPHighlightsModule?
        get() = getViewModuleManager()?.getModule("highlightsModule") as? PDPHighlightsModule
    val mapsModule: PDPMapsModule?
        get() = getViewModuleManager()?.getModule("mapsModule") as? PDPMapsModule
    val similarProductsModule: SimilarProductsModule?
        get() = getViewModuleManager()?.getModule("similarProductsModule") as? SimilarProductsModule
    val membersShoppedModule: MembersShoppedModule?
        get() = getViewModuleManager()?.getModule(MembersShoppedModule.MEMBERS_SHOP_MODULE) as? MembersShoppedModule
    val brandsModule: PDPBrandsModule?
        get() = getViewModuleManager()?.getModule("brandsModule") as? PDPBrandsModule

    /**
     * Builds the page only through the presenter: it gets one from the factory, attaches this
     * view, starts it and refreshes the buttons, then returns whatever pageView the presenter
     * caused to be inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, inContainer: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        this.inflater = inflater
        this.container = inContainer
        // When the factory cannot produce a presenter for this product and argument combination,
        // the hosting activity is finished and no view is returned. The lateinit presenter stays
        // unset, which is what the isInitialized checks elsewhere guard against.
        val presenter = ProductDetailPresenterFactory.getPresenter(this.product, arguments)
        if (presenter == null) {
            activity?.finish()
            return null
        } else {
            this.presenter = presenter
        }
        // Attaching before onStart is needed because onStart is expected to call back into this
        // view; a presenter without an attached view would have nothing to draw on.
        presenter.attachView(this)
        presenter.onStart()
        presenter.updateButtons()
        // If neither initializeDetailPageView nor initializeExperiencePageView ran during the
        // calls above, this read throws because pageView is lateinit.
        return pageView
    }

    /**
     * The presenter drops its view reference when the fragment leaves its activity; the guard
     * covers the case where onCreateView finished the activity without creating a presenter.
     */
    override fun onDetach() {
        super.onDetach()
        if (::presenter.isInitialized) {
            presenter.detachView()
        }
    }

    /**
     * Presenter cleanup runs before super.onDestroy, while fragment state is still intact, and is
     * skipped when no presenter was created.
     */
    override fun onDestroy() {
        if (::presenter.isInitialized) {
            presenter.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * The order is required: inflate, bind the ButterKnife fields, create the module manager, and
     * only then tell the presenter the page is ready. The presenter's module-adding callbacks need
     * both viewModuleContainer and viewModuleManager to be in place.
     */
    override fun initializeDetailPageView() {
        pageView = inflater.inflate(R.layout.page_product_detail, container, false) as ViewGroup
        ButterKnife.bind(this, pageView)
        viewModuleManager = ViewModuleManager(viewModuleContainer)
        presenter.onPageReadyForInitialization()
    }

    /**
     * The experience layout gets no ViewModuleManager here. Module accessors therefore go through
     * rebind, which creates one only if this layout has the container id.
     */
    override fun initializeExperiencePageView() {
        pageView = inflater.inflate(R.layout.page_experience_detail, container, false) as ViewGroup
        initializeExperiencePager()
        presenter.updateButtons()
    }

    /**
     * Shows a blocking waiting screen through the activity's navigation manager. It is paired with
     * hideLoading, and with the pop in handleApiErrorResponseOrRequestFailure, to remove it.
     */
    override fun showLoading() {
        pageActivity.navigationManager.pushWaitingFragment(false, false)
    }

    override fun hideLoading() {
        pageActivity.navigationManager.popWaitingFragment()
    }

    /**
     * update the cart icon on the toolbar.
     */
    fun updateCartIcon() {
        // mActivity comes from BaseFragment; the extension redraws the toolbar cart icon, for
        // example after onCartChangeSuccess.
        mActivity.setMenuCartDrawable()
    }

    /**
     * Returns 0 when no image module exists, for example on an experience page. onEvent passes
     * this width on to onShowAlternateImages.
     */
    override fun getImageWidth(): Int {
        return imageModule?.getImageWidth() ?: 0
    }

    /**
     * Returns early when onCreateView never produced a presenter. Otherwise it registers for
     * events, lets the presenter push fresh state into the views, hides the bottom navigation and
     * refreshes the bag badge.
     */
    override fun onResume() {
        super.onResume()
        if (!::presenter.isInitialized) {
            return
        }
        EventManager.register(this)
        presenter.onResume()
        presenter.setReadyForUpdates(true)
        presenter.updateViews()
        pageActivity.showBottomNavVisibility(false)
        pageActivity.refreshBagCountBadge()
    }

    override fun onPause() {
        super.onPause()
        // Unregisters so that DetailImageEvent is not delivered while the page is not in the
        // foreground. It is paired with the registration in onResume and onRevealed.
        EventManager.unregister(this)
    }

    /**
     * Casts the host to BaseGiltActivity and creates the members-shopped view model. Any exception
     * thrown in this block, including one from ViewModelProvider, is rethrown as a
     * ClassCastException naming the required activity type.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            pageActivity = context as BaseGiltActivity
            mShoppedViewModel = ViewModelProvider(this)[MembersShoppedViewModel::class.java]
        } catch (e: Exception) {
            throw ClassCastException(context.toString() + " must be an instance of " +
                    BaseGiltActivity::class.java.canonicalName)
        }

    }

    /**
     * Called when this page becomes visible again on the navigation stack. It re-registers for
     * events and lets the presenter refresh, but unlike onResume it does not check that the
     * presenter exists.
     */
    override fun onRevealed() {
        super.onRevealed()
        EventManager.register(this)
        presenter.onRevealed()
        pageActivity.showBottomNavVisibility(false)
    }

    override fun onCovered() {
        super.onCovered()
        EventManager.unregister(this)
    }

    /**
     * Always clears every menu item first and restores the default set only when hideAllMenuItems
     * is false. The action bar title becomes the product name in both cases.
     */
    override fun initializeToolbar(hideAllMenuItems: Boolean, productName: String) {
        mActivity.hideAllMenuItems()
        if (!hideAllMenuItems) {
            mActivity.showDefaultMenuItems()
        }
        mActivity.updateActionBar(productName)
    }

    /**
     * Creates a new image module bound to the current product on every call and appends its view
     * to the container; there is no check for an existing image module.
     */
    override fun initializeProductImage() {
        val imageModule = PDPImageModule(this.product)
        getViewModuleManager()?.addView(imageModule.initializeViewModule(inflater, viewModuleContainer!!), imageModule)
    }

    override fun initializeBrandsModule() {
        val brandsModule = PDPBrandsModule()
        getViewModuleManager()?.addView(brandsModule.initializeViewModule(inflater, viewModuleContainer!!), brandsModule)
    }

    /**
     * Does nothing without a product. Otherwise it shows the brand name and routes taps through
     * this fragment, which reaches transitionToBrandPLP via the presenter.
     */
    override fun updateBrandsModule() {
        if (product != null) {
            brandsModule?.setBrandName(product!!.brand)
            brandsModule?.enableClickThrough(this)
        }
    }

    override fun updateFinalSaleDot(isVisible: Boolean) {
        imageModule?.enableFinalSale(isVisible)
    }

    override fun updateSoldOutDot(isVisible: Boolean) {
        imageModule?.enableSoldOut(isVisible)
    }

    override fun updateUSOnlyDot(isVisible: Boolean) {
        imageModule?.enableUSOnly(isVisible)
    }

    /**
     * A null URL list leaves the current images in place. The child fragment manager is passed
     * because the image module hosts its own fragments.
     */
    override fun updateProductImage(detailImageUrls: List<String>?) {
        if (detailImageUrls != null) {
            imageModule?.updateProductImages(detailImageUrls, childFragmentManager)
        }
    }

    override fun initializeInfoModule() {
        val infoModule = PDPInfoModule()
        getViewModuleManager()?.addView(infoModule.initializeViewModule(inflater, viewModuleContainer!!), infoModule)
    }

    override fun initializeMapsModule() {
        val mapsModule = PDPMapsModule()
        getViewModuleManager()?.addView(mapsModule.initializeViewModule(inflater, viewModuleContainer!!), mapsModule)
    }

    /**
     * The update* methods for the info module are no-ops when that module was never added, since
     * infoModule then resolves to null.
     */
    override fun updateProductName(productName: String) {
        infoModule?.updateProductName(productName)
    }

    override fun updateProductMSRP(msrp: String) {
        infoModule?.updateProductMSRP(msrp)
    }

    override fun updateProductSalePrice(price: String) {
        infoModule?.updateProductSalePrice(price)
    }

    override fun updateProductDescription(shortDescription: String) {
        infoModule?.updateProductDescription(shortDescription)
    }

    override fun updatePercentOff(percentOff: Int, showPercentOff: Boolean) {
        infoModule?.updatePercentOff(percentOff, showPercentOff)
    }

    override fun updateGfhInfo(info: GFHInfo?, isSoldOut: Boolean) {
        infoModule?.updateGfhInfo(info, isSoldOut)
    }

    override fun updateNotification(notification: String?, showMessageInHighlightColor: Boolean) {
        infoModule?.updateNotification(notification, showMessageInHighlightColor)
    }

    /**
     * Adds the still-want-it module only once. A later call finds it through swiModule and does
     * nothing.
     */
    override fun initializeSwiModule() {
        if (swiModule == null) {
            val swiModule = PDPSwiModule()
            getViewModuleManager()?.addView(swiModule.initializeViewModule(inflater, viewModuleContainer!!), swiModule)
        }
    }

    override fun setStillWantItVisibility(isVisible: Boolean) {
        swiModule?.updateStillWantItVisibility(isVisible)
    }

    override fun setStillWantItInvisible() {
        swiModule?.updateStillWantItVisibility(false)
    }

    override fun setStillWantItText(text: Spanned) {
        swiModule?.setStillWantItText(text)
    }

    /**
     * A quantity of 0 adds no module, so later updateQuantityView calls fall through as no-ops.
     * Any other value adds the module and wires it to the presenter for changes.
     */
    override fun initializeQuantity(quantity: Int) {
        if (quantity != 0) {
            val quantityModule = PDPQuantityModule()
            getViewModuleManager()?.addView(quantityModule.initializeViewModule(inflater, viewModuleContainer!!), quantityModule)
            quantityModule.initializeQuantity(quantity, presenter)
        }
    }

    override fun updateQuantityView(quantitySelected: Int) {
        quantityModule?.updateQuantityView(quantitySelected)
    }

    /**
     * Builds a fresh ColorSelectorModuleView over pageView on each call and shows it; no reference
     * to it is kept.
     */
    override fun showColorSelectorModule() {
        ColorSelectorModuleView(requireContext(), pageView, presenter).showModule()
    }

    /**
     * Adds the inline color module once; repeated calls are ignored while colorModule resolves.
     */
    override fun initializeColorSelector() {
        if (colorModule == null) {
            val colorModule = PDPColorModule(presenter)
            getViewModuleManager()?.addView(colorModule.initializeViewModule(inflater, viewModuleContainer!!), colorModule)
        }
    }

    override fun hideColorSelector() {
        colorModule?.hideColorSelector()
    }

    /**
     * Skips the update while product is null, even though the colors come from the caller.
     */
    override fun showColorSelector(colors: List<ProductAttribute>) {
        if (product != null) {
            colorModule?.showColorSelector(colors)
        }
    }

    override fun setColorSelectorSelectionText(text: String) {
        colorModule?.setSelectedColorSelection(text)
    }

    /**
     * Opens a new size selection sheet each time. addToCart is passed through to
     * createAndShowSizeModule.
     */
    override fun showSizeSelectorModule(addToCart: Boolean) {
        ProductAttributeSheet(requireContext(), pageView, presenter).createAndShowSizeModule(addToCart)
    }

    override fun initializeSizeSelector() {
        if (sizeModule == null) {
            val sizeModule = SizeModule(presenter)
            getViewModuleManager()?.addView(sizeModule.initializeViewModule(inflater, viewModuleContainer!!), sizeModule)
        }
    }

    override fun hideSizeSelector() {
        sizeModule?.hideSizeSelector()
    }

    override fun updateAfterpayDetails(afterpayData: AfterpayData?, sku: Sku?) {
        // The afterpay link callback receives a URL and opens it as a web view page with an empty
        // title.
        this.infoModule?.updateAfterpayDetails(afterpayData, sku) {
            pageActivity.navigationManager.pushWebViewPageFragment(it, "", false)
        }
    }

    override fun showSizeSelector(sizeList: List<ProductAttribute>, showSpinner: Boolean, selectedSizeIndex: Int) {
        // The !! makes this method throw when product is null, before the size module is touched.
        val product = this.product!!
        val isBackOrderAvailable = product.isBackOrderEnabled
        val shippingInternational = BaseApplication.getInstance().isShippingInternational
        sizeModule?.showSizeSelector(sizeList, showSpinner, selectedSizeIndex)
    }

    override fun setSizeSelectorSelectionText(text: String) {
        sizeModule?.setSizeSelectorSelectionText(text)
    }

    override fun hideSizeChartButton() {
        sizeModule?.hideSizeChartButton()
    }

    override fun showSizeChartButton() {
        // Hands the non-null product and this fragment to the size module; it throws if product is
        // null.
        sizeModule?.showSizeChartButton(this.product!!, this)
    }

    override fun refreshSizeSelector() {
        sizeModule?.refreshSizeSelector()
    }

    override fun initializeReturnsModule() {
        val module = PDPReturnsModule()
        getViewModuleManager()?.addView(module.initializeViewModule(inflater, viewModuleContainer!!), module)
    }

    /**
     * A null message keeps the module's current text. Click-through depends on isFinalSale, and
     * experiences hide the returns row entirely.
     */
    override fun updateReturnsModule(isFinalSale: Boolean, isExperience: Boolean, returnsMessage: String?) {
        if (returnsMessage != null) {
            returnsModule?.setReturnsMessaging(returnsMessage)
        }
        returnsModule?.enableClickThrough(isFinalSale, this)
        if (isExperience) {
            returnsModule?.hideReturnsModule()
        }
    }

    /**
     * For US-only items the shipping row is hidden and the returns row is reused as a combined
     * "shipping and returns" entry that is always clickable. Otherwise the shipping module is
     * added if absent, and a returns module is added.
     */
    override fun setShippingAndReturnsUSOnly(usOnly: Boolean) {
        if (usOnly) {
            shipModule?.hideShippingModule()
            returnsModule?.setReturnsMessaging(this.getString(R.string.us_only_one_line))
            returnsModule?.setReturnsTitleText(this.getString(R.string.shipping_and_returns).toUpperCase())
            returnsModule?.enableClickThrough(enabled = true, listener = this)
        } else {
            initializeShippingInfo()
            initializeReturnsModule()
        }
    }

    /**
     * Adds the shipping module only if shipModule resolves to null, so repeated calls do not stack
     * rows.
     */
    override fun initializeShippingInfo() {
        if (shipModule == null) {
            val shippingModule = PDPShippingModule()
            getViewModuleManager()?.addView(shippingModule.initializeViewModule(inflater, viewModuleContainer!!), shippingModule)
        }
    }

    /**
     * A null or empty message leaves the shipping module untouched, including its click-through.
     */
    fun updateShippingInfo(shippingMessage: String?) {
        if (!TextUtils.isEmpty(shippingMessage)) {
            shipModule?.enableClickThrough(this)
            shipModule?.updateShippingMessage(shippingMessage)
        }
    }

    fun hideShippingInfo() {
        shipModule?.hideShippingModule()
    }

    /**
     * Adds the packages module once; later calls see it through packagesModule.
     */
    override fun initializePackagesModule() {
        if (packagesModule == null) {
            val packagesModule = PDPPackagesModule()
            getViewModuleManager()?.addView(packagesModule.initializeViewModule(inflater, viewModuleContainer!!), packagesModule)
        }
    }

    /**
     * The presenter is passed along so that package selections are reported back to it.
     */
    override fun showPackageSelector(experienceNames: List<Sku>, indexOfExperienceSelected: Int) {
        packagesModule?.showPackageSelector(experienceNames, indexOfExperienceSelected, presenter)
    }

    override fun setPackageSelectorLayoutVisibility(isVisible: Boolean) {
        packagesModule?.setPackageSelectorLayoutVisibility(isVisible)
    }

    /**
     * Reuses an existing details module if one is registered, otherwise creates one, and adds its
     * view built against the container kept from onCreateView.
     */
    override fun initializeDetailsWebView() {
        val detailsModule = detailsModule ?: PDPDetailsModule()
        getViewModuleManager()?.addView(detailsModule.initializeViewModule(inflater, container!!), detailsModule)
    }

    /**
     * The highlights module is registered without a view of its own and is then bound to the
     * experience highlights WebView, but only if that view was found by ButterKnife.
     */
    override fun initializeHighlightsWebView() {
        val highlightsModule = highlightsModule ?: PDPHighlightsModule().also {
            getViewModuleManager()?.addModule(it)
        }
        experienceHighlightsWebView?.let {
            highlightsModule.bindView(it)
        }
    }

    override fun updateExperienceContentView(highlightsContent: String, detailsContent: String) {
        // Loads the details HTML straight into the experience WebView with no base URL, so
        // relative links in the content have nothing to resolve against.
        productDetailContentWebView?.loadDataWithBaseURL(null, detailsContent, "text/html", "UTF-8", null)
        highlightsModule?.updateContent(highlightsContent)
        // Experience pages never show the shipping row, so it is hidden whenever experience
        // content arrives.
        this.hideShippingInfo()
    }

    override fun updateMapsModule(location: Location?) {
        mapsModule?.updateMap(childFragmentManager, location, requireContext())
    }

    override fun initializeSimilarProductsModule() {
        // As with the details module, an existing similar-products module is reused, and the view
        // is added into the container kept from onCreateView.
        val similarProductsModule = similarProductsModule ?: SimilarProductsModule(presenter)
        getViewModuleManager()?.addView(similarProductsModule.initializeViewModule(inflater, container!!), similarProductsModule)
    }

    /**
     * Adds the module view when a container exists, then observes shopped products for as long as
     * the fragment's view lives, and finally starts the fetch for the presenter's product id.
     */
    override fun initializeMemberShoppedModule() {
        val memberShoppedModule = this.membersShoppedModule ?: MembersShoppedModule(this)
        container?.let {
            getViewModuleManager()?.addView(memberShoppedModule.initializeViewModule(inflater, it), memberShoppedModule)
        }
        mShoppedViewModel.observeShoppedProducts().observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Result.Success<V3ApiResponse> -> {
                    // The cast throws if a success carries any V3ApiResponse other than
                    // GetShoppedProductsResponse.
                    val response = result.data as GetShoppedProductsResponse
                    memberShoppedModule.updateMemberShopProducts(response.data)
                }
                else -> {
                    // Any non-success result removes the module's view by id, so the row
                    // disappears rather than showing empty.
                    getViewModuleManager()?.removeView(memberShoppedModule.id)
                }
            }
        })
        mShoppedViewModel.fetchShoppedProducts(presenter.product.id)
    }

    /**
     * Null or empty lists are ignored, which leaves whatever the module showed before.
     */
    override fun updateSimilarProducts(similarProducts: List<SmallProduct>?) {
        if (similarProducts != null && similarProducts.isNotEmpty()) {
            similarProductsModule?.updateSimilarProducts(similarProducts)
        }
    }

    /**
     * Empty or null markdown hides the details web view. Otherwise the shipping row is filled
     * first, using the international or domestic message as the app-wide shipping flag says, and
     * then the details content is set.
     */
    override fun updateDetailContentView(markdownContent: String?) {
        val detailsModule = detailsModule
        if (markdownContent == null || markdownContent.isEmpty()) {
            detailsModule?.hideWebView()
        } else {
            val shippingInternational = BaseApplication.getInstance().isShippingInternational
            if (shippingInternational) {
                this.updateShippingInfo(product?.internationalShippingMessage)
            } else {
                this.updateShippingInfo(product?.shippingMessage)
            }
            detailsModule?.updateContent(markdownContent)
        }
    }

    /**
     * Shows or hides the buy row and its optional Google Pay button, sets the label and enabled
     * state, and then refreshes the Google Pay button's enabled state and alpha.
     */
    override fun setBuyButtonState(show: Boolean, enable: Boolean, showGooglePay: Boolean, activate: Boolean, buttonText: String?) {
        if (show) {
            buyButtonLayout?.showView()
            buyButton?.showView()
            // Google Pay appears only when the device supports it, it is enabled and ready, and
            // the caller asks for it. With both buttons visible, the buy label shrinks to the
            // 12-size text dimension to fit.
            if (BaseApplication.getInstance().getPaymentState().isGooglePaySupported &&
                BaseApplication.getInstance().getPaymentState().isGooglePayEnabledAndReady &&
                showGooglePay) {
                buyButton?.setTextSize(getExactDpValueForDimensionResource(R.dimen.text_size_12))
                googlePaySpacer?.showView()
                googlePayBuy?.showView()
            } else {
                googlePaySpacer?.hideView()
                googlePayBuy?.hideView()
            }
            // An empty or null label keeps the button's current text; any other label is shown in
            // upper case.
            if (!TextUtils.isEmpty(buttonText)) {
                buyButton?.text = buttonText?.toUpperCase()
            }
        } else {
            buyButton?.hideView()
            googlePayBuy?.hideView()
        }
        if (enable) {
            buyButton?.enableView()
        } else {
            buyButton?.disableView()
        }
        buyButton?.isActivated = true
        showWalletFragmentButton(true, enable)
    }

    /**
     * Mirrors the buy button's enabled state on the Google Pay button. activate picks full opacity
     * (1.0) or a dimmed 0.6, and each call reinstalls the click handler that forwards to the
     * presenter.
     */
    private fun showWalletFragmentButton(activate: Boolean, enable: Boolean) {
        googlePayBuy?.setEnabled(enable)
        googlePayBuy?.setAlpha(if(activate) 1.0f else 0.6f)
        googlePayBuy?.setOnClickListener{
            presenter.onGooglePayBuyButtonClicked()
        }
    }

    /**
     * Visibility, enabled state and activated state are applied independently, so a hidden button
     * can still be set enabled. An empty label keeps the existing text.
     */
    override fun setStillWantItButtonVisibility(isVisible: Boolean, isEnabled: Boolean, isActivated: Boolean, buttonText: String?) {
        if (isVisible) {
            stillWantItButton?.showView()
            if (!TextUtils.isEmpty(buttonText)) {
                stillWantItButton?.text = buttonText
            }
        } else {
            stillWantItButton?.hideView()
        }
        if (isEnabled) {
            stillWantItButton?.enableView()
        } else {
            stillWantItButton?.disableView()
        }
        stillWantItButton?.isActivated = isActivated
    }

    /**
     * Hides the still-want-it button and the whole buy layout, which includes the buy and Google
     * Pay buttons, but not the update-bag button; hideUpdateButton handles that one.
     */
    override fun hideBuyButtons() {
        stillWantItButton?.hideView()
        buyButtonLayout?.hideView()
    }

    override fun hideUpdateButton() {
        updateBagButton?.hideView()
    }

    /**
     * Always makes the update-bag button visible and then applies the enabled flag and the label.
     */
    override fun setCartButtonState(enable: Boolean, buttonText: String) {
        updateBagButton?.showView()
        if (enable) {
            updateBagButton?.enableView()
        } else {
            updateBagButton?.disableView()
        }
        updateBagButton?.text = buttonText
    }

    /**
     * These initialize*Button methods only install click handlers that forward to the presenter;
     * state and visibility come from the set*State methods.
     */
    override fun initializeBuyButton() {
        buyButton?.setOnClickListener { presenter.onBuyButtonClicked() }
    }

    override fun initializeStillWantItButton() {
        stillWantItButton?.isActivated = true
        stillWantItButton?.setOnClickListener { presenter.onStillWantItButtonClicked() }
    }

    override fun initializeUpdateCartButton() {
        updateBagButton?.setOnClickListener { presenter.onUpdateCartButtonClicked() }
    }

    /**
     * Sets up the experience pager only once and only if the layout contains it. After the adapter
     * is created, later calls skip everything, including the ButterKnife rebind at the end.
     */
    override fun initializeExperiencePager() {
        val pager = pageView.findViewById<ExperienceViewPager>(R.id.experience_pager)
        if (pager != null && mExperienceAdapter == null) {
            mExperienceAdapter = ExperiencePagerAdapter(pageView.context, presenter)

            pager.adapter = mExperienceAdapter
            // Keeps up to three pages on each side of the current one alive, so switching between
            // nearby tabs does not rebuild their views.
            pager.offscreenPageLimit = 3

            // listen for page changes.
            pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                // Forces a new layout pass and redraw on every page change, so the pager is
                // measured against the newly selected page.
                override fun onPageSelected(position: Int) {
                    pager.requestLayout()
                    pager.invalidate()
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })

            val tabLayout = pageView.findViewById<ScrollableTabLayout>(R.id.tabs)
            // findViewById is not null-checked here, so an experience layout with a pager but no
            // tabs view throws at this call.
            tabLayout.setupWithViewPager(pager)

            // rebind ButterKnife to the experience page view
            ButterKnife.bind(this, pageView)
        }
    }

    /**
     * Picks the banner view id by page type and, if that view exists, shows the member's credit
     * inserted into the banner string. BaseApplication.getMember() must be non-null here because
     * of the !!.
     */
    override fun initializeCreditNotificationBanner(experience: Boolean) {
        var creditNotificationBannerTextView: TextView? = null
        if (experience) {
            creditNotificationBannerTextView = pageView.findViewById(R.id.credit_banner_experience_above_add_detail_tv) as TextView?
        } else {
            creditNotificationBannerTextView = pageView.findViewById(R.id.credit_banner_above_above_product_detail_textview) as TextView?
        }
        if (creditNotificationBannerTextView != null) {
            creditNotificationBannerTextView.visibility = View.VISIBLE
            val member = BaseApplication.getMember()
            val creditString = member!!.credit.localizedString()
            val creditBannerText = String.format(resources.getString(R.string.credit_notification_banner_text), creditString)
            creditNotificationBannerTextView.text = creditBannerText
        }
    }

    /**
     * Shows the banner with the HTML copy rendered in legacy mode, wires the close button, and
     * tints its cancel icon white. getDrawable is forced with !!, so a missing drawable throws.
     */
    override fun showShippingExpiringBanner(shippingCopy: String) {
        expiringShippingBannerView?.visibility = View.VISIBLE
        expiringShippingBannerTextView?.text = Html.fromHtml(shippingCopy, HtmlCompat.FROM_HTML_MODE_LEGACY)
        expiringShippingBannerTextView?.visibility = View.VISIBLE
        expiringShippingBannerCloseButton?.setOnClickListener {
            onShippingExpiringBannerClose()
        }
        expiringShippingBannerCloseButton?.let {
            val cancelIcon = ContextCompat.getDrawable(requireContext(),R.drawable.ic_mini_cancel_pressed)
            val whiteColorFilter = ContextCompat.getColor(requireContext(), R.color.white_0)
            it.setImageDrawable(cancelIcon!!.tintDrawable(whiteColorFilter))
        }

    }

    /**
     * Builds an image pager for the given URLs, starting at initialPosition, and pushes it through
     * the navigation manager. The flags tell it whether it was opened from the cart and whether
     * the images are a size chart.
     */
    override fun showAlternateImages(urls: List<String>, title: String, initialPosition: Int, shownFromCart: Boolean, isSizeChart: Boolean) {
        val alternateImagePagerFragment = AlternateImagePagerFragment()
        alternateImagePagerFragment.setAlternateImages(urls)
        alternateImagePagerFragment.setTitle(title)
        alternateImagePagerFragment.setInitialPosition(initialPosition)
        alternateImagePagerFragment.setShownFromCart(shownFromCart)
        alternateImagePagerFragment.setIsImageSizeChart(isSizeChart)
        pageActivity.navigationManager.pushFragment(alternateImagePagerFragment, 6)
    }

    /**
     * Always removes the waiting screen first. A structured errorResponse is shown in a dialog
     * with an empty title, otherwise only the first entry of a non-empty messages list is mapped
     * and shown in a snackbar, and a null response is handed to the generic request-failure
     * handler.
     */
    override fun handleApiErrorResponseOrRequestFailure(response: V3ApiResponse?) {

        pageActivity.navigationManager.popWaitingFragment()

        if (null != response) {

            if (null != response.errorResponse) {
                showInformationDialog(pageActivity as FragmentActivity, "", response.errorResponse!!.toString(), null)
            } else if (null != response.messages && response.messages!!.isNotEmpty()) {

                val responseMessage = pageActivity.navigationManager.getMessageFromErrorResponse(response.messages!![0].message)
                SnackbarUtil.showSnackbar(pageView, responseMessage)
            }
        } else {
            pageActivity.navigationManager.handleV3ApiJsonRpcRequestFailures()
        }

    }

    /**
     * Hides the banner and saves the current time under "shipping_expiring_closed" in the default
     * shared preferences; apply writes asynchronously.
     */
    private fun onShippingExpiringBannerClose() {
        expiringShippingBannerView?.visibility = View.GONE
        val prefs = PreferenceManager.getDefaultSharedPreferences(pageActivity as Context).edit()
        prefs.putLong("shipping_expiring_closed", TimeUtil.getNow())
        prefs.apply()
    }

    /**
     * Rebinds ButterKnife to the current pageView and creates the module manager only if there is
     * none yet and the container view exists. Because pageView is lateinit, calling this before a
     * page layout is inflated throws.
     */
    override fun rebind() {
        ButterKnife.bind(this, pageView as View)
        val localViewModuleContainer = viewModuleContainer
        if (viewModuleManager == null && localViewModuleContainer != null) {
            viewModuleManager = ViewModuleManager(localViewModuleContainer)
        }
    }

    /**
     * Hides the experience or product content, whichever this product uses, and pushes a retry
     * screen whose tap asks the presenter to load the product again. product must be non-null.
     */
    override fun showRetry() {
        if (product!!.isExperience) {
            experienceDetailContentView?.visibility = View.GONE
        } else {
            productDetailView?.visibility = View.GONE
        }
        pageActivity.navigationManager.pushRetryFragmentIfRequired(View.OnClickListener { presenter.updateProduct() })
    }

    /**
     * Reverses showRetry: the content chosen by isExperience is shown again and the retry screen
     * is popped.
     */
    override fun hideRetry() {
        if (product!!.isExperience) {
            experienceDetailContentView?.visibility = View.VISIBLE
        } else {
            productDetailView?.visibility = View.VISIBLE
        }
        pageActivity.navigationManager.popRetryFragment()
    }

    /**
     * After a cart change the toolbar icon is refreshed, the waiting screen removed, and a
     * CartUpdatedEvent posted for other listeners.
     */
    override fun onCartChangeSuccess() {
        updateCartIcon()
        hideLoading()
        EventManager.post(CartUpdatedEvent())
    }

    /**
     * When already inside CheckoutActivity, this page is popped back to checkout and other screens
     * are told the cart changed. From anywhere else, checkout is launched. Each path starts timing
     * under its own tracking action.
     */
    override fun transitionToCheckoutAfterCartChange() {
        hideLoading()
        if (pageActivity is CheckoutActivity) {
            PerformanceTracker.getInstance().start(Logger.ELAPSED_TRACKING_ACTION_UPDATE_BAG)
            pageActivity.navigationManager.popFragment(true)
            EventManager.post(CartUpdatedEvent())
        } else {
            PerformanceTracker.getInstance().start(Logger.ELAPSED_TRACKING_ACTION_ADD_TO_BAG)
            launchCheckout(pageActivity, true)
        }
    }

    fun transitionToCheckout() {
        launchCheckout(pageActivity, true)
    }

    /**
     * Stores the product in the app-wide store before launching the still-want-it screen, which
     * receives only the selected quantity.
     */
    override fun transitionToStillWantItPage(product: Product, quantitySelected: Int) {
        BaseApplication.getInstance().store.setSelectedProduct(product)
        IntentLauncher.launchMustHaveIt(activity, quantitySelected)
    }

    override fun transitionToCheckoutAfterCartChangeWithGooglePay() {
        hideLoading()
        PerformanceTracker.getInstance().start(Logger.ELAPSED_TRACKING_ACTION_ADD_TO_BAG)
        IntentLauncher.launchCheckoutActivityFromBuyWithGooglePay(activity)
    }

    override fun transitionToHtmlInfo(title: String, content: String?, url: String?) {
        launchWebView(pageActivity, title, url, content, true)
    }

    override fun transitionToWebPage(title: String, url: String) {
        pageActivity.navigationManager.pushWebViewPageFragment(url, title, true)
    }

    /**
     * Falls back to an empty brand name when product or its brand is null. The brand is recorded
     * as a linked discovery session, then the brand list is opened with name and normalizedName
     * both set to the raw brand string, and the tap is tracked.
     */
    override fun transitionToBrandPLP() {
        val brand = product?.brand ?: ""
        val session = DiscoverySession(DiscoveryType.Brand)
        session.brandName = brand
        DiscoverySessionManager.setLinkedDiscoverySession(session)

        val brandObject = Brand()
        brandObject.name = brand
        brandObject.normalizedName = brand
        pageActivity.navigationManager.pushBrandProductListFragment(brandObject)
        trackPDPBrandTapped(brand)
        SearchNavActionHelper.recordShopAllBrandActionFromPDP(brand, pageActivity)
    }

    /**
     * A null product is ignored; otherwise the product detail is launched with the given extras.
     */
    override fun navigateToProduct(product: Product?, extras: Bundle) {
        product?.let {
            ProductLauncher.launchProductDetail(pageActivity, it, extras)
        }
    }

    override fun initializeGoToCheckout() {
        // The upsell cart sheet is used only for domestic shipping with the ProductUpsell
        // experiment enabled and the store's productUpsellGilt flag set. Otherwise the plain cart
        // sheet is shown with the product's share image. Both continue to checkout through
        // transitionToCheckout.
        if (!BaseApplication.getInstance().isShippingInternational && ProductUpsell().isEnabled() && GiltApplication.getInstance().store.productUpsellGilt) {
            CartUpsellModule(
                requireContext(),
                pageView,
                this,
                product,
                Action { transitionToCheckout() },
                R.layout.module_view_cart_upsell,
                R.layout.adapter_view_cart_upsell
            ).showModule()
        } else {
            CartModuleView(requireContext(), pageView, product?.shareImageUrl, Action { transitionToCheckout() }).showModule()
        }
    }

    /**
     * Removal from the bag happens only after the user confirms the delete dialog; the dialog
     * callback's two arguments are ignored.
     */
    override fun showRemoveFromBagWarningDialog() {
        requireContext().showDeleteItemDialog(getString(R.string.label_delete_item_disclaimer)) { _, _ ->
            presenter.onRemoveFromBagButtonClicked()
        }
    }

    /**
     * Taps on a members-shopped product are forwarded with their position so the presenter can
     * load that product.
     */
    override fun onProductClicked(product: Product, position: Int) {
        presenter.loadMemberShoppedProduct(product, position)
    }

    companion object {

        /**
         * The extras become the fragment arguments that the factory reads in onCreateView, while
         * the product lives only in the field and is not written into arguments.
         */
        fun newInstance(product: Product?, extras: Bundle?): ProductDetailPageFragment {
            val productDetailPageFragment = ProductDetailPageFragment()
            productDetailPageFragment.arguments = extras
            productDetailPageFragment.product = product
            return productDetailPageFragment
        }
    }

    @Suppress("UNUSED", "UNUSED_PARAMETER")
    fun onEvent(event: DetailImageEvent) {
        when(event.type) {
            DetailImageEvent.Type.CLICKED -> {
                presenter.onShowAlternateImages(event.url, getImageWidth())
            }

            else -> return
        }
    }
}
