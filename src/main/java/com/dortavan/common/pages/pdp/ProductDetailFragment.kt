/*
 * Shows one product's detail page and handles the shopper's color, size, cart, SWI and Google Pay
 * actions on it. If the product already carries its details, onResume renders it at once;
 * otherwise it asks ProductDetailViewModel to fetch them, and the detail observer repeats the same
 * render steps. The fragment owns the selection state (color, size, SKU). It rebuilds the page
 * modules through a PDPComponent hosted in a PDPBaseComponent each time updateViews runs after a
 * listener callback. LiveData streams bound to the view lifecycle return results for details, EAD
 * info, similar products, members-shopped products, add-to-cart progress and cart contents. The
 * order of steps matters: view models are created in onAttach, launch arguments are read in
 * onCreateView before the discovery session is set, observers start in onViewCreated, and the page
 * is initialized in onResume.
 */
package com.dortavan.common.pages.pdp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.lornelio.ruelala.core.event.EventManager
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.StringUtil
import com.lanvolix.ruelala.data.ApiResult
import com.lanvolix.ruelala.data.analytics.CastleAnalyticsProvider
import com.lanvolix.ruelala.data.model.cart.CartItem
import com.lanvolix.ruelala.data.model.member.Member
import com.lanvolix.ruelala.data.model.product.EADItem
import com.lanvolix.ruelala.data.model.product.ProductDetailLaunchState
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.product.Sku
import com.lanvolix.ruelala.data.model.search.Brand
import com.dortavan.common.R
import com.dortavan.common.analytics.AirshipScreenTracker
import com.dortavan.common.analytics.DiscoverySession
import com.dortavan.common.analytics.DiscoverySessionManager
import com.dortavan.common.analytics.trackCartItemAdded
import com.dortavan.common.analytics.trackFirebaseProductDetailView
import com.dortavan.common.analytics.trackPDPBrandTapped
import com.dortavan.common.analytics.trackProductDetailView
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.getToolbarTitle
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.base.toolbar.setMenuCartDrawable
import com.dortavan.common.base.toolbar.showDefaultMenuItems
import com.dortavan.common.base.toolbar.updateActionBar
import com.dortavan.common.event.CartUpdatedEvent
import com.dortavan.common.event.DetailImageEvent
import com.dortavan.common.lib.ab.experiments.MembersShopped
import com.dortavan.common.lib.ab.experiments.PDPRefresh
import com.dortavan.common.model.analytics.DiscoveryType
import com.dortavan.common.model.db.DatabaseProductV3
import com.dortavan.common.model.db.ProductViewModel
import com.dortavan.common.pages.modules.CartPreviewModule
import com.dortavan.common.pages.pdp.components.PDPBaseComponent
import com.dortavan.common.pages.pdp.components.PDPComponent
import com.dortavan.common.pages.pdp.components.ProductDetailComponent
import com.dortavan.common.pages.pdp.components.ProductDetailExperienceComponent
import com.dortavan.common.pages.pdp.utils.createColorAttributes
import com.dortavan.common.pages.pdp.utils.createColorAttributesSorted
import com.dortavan.common.pages.pdp.utils.createSizeAttributes
import com.dortavan.common.pages.pdp.utils.getFirstAvailableColor
import com.dortavan.common.pages.pdp.utils.getFirstAvailableSku
import com.dortavan.common.pages.pdp.utils.getSelectedSizeInt
import com.dortavan.common.pages.pdp.utils.getSelectedSku
import com.dortavan.common.pages.pdp.utils.showSizeSpinner
import com.dortavan.common.pages.pdp.v2.AlternateImagesPagerFragment
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.hideKeyboard
import com.dortavan.common.util.SearchNavActionHelper
import com.dortavan.common.util.SnackbarUtil
import com.dortavan.common.util.shouldRequestEADInfo
import com.dortavan.common.viewmodel.EADViewModel
import com.dortavan.common.viewmodel.product.MembersShoppedViewModel
import com.dortavan.common.viewmodel.product.ProductDetailViewModel
import com.dortavan.common.widget.ShippingProgramSheetFragment
import com.dortavan.common.widget.module.ProductAttributeSheet

/**
 * Acts as the ProductDetailListener for its components and attribute sheets, so their callbacks
 * come back here to change the selection or to navigate.
 */
class ProductDetailFragment : BaseFragment(), ProductDetailListener {

    /**
     * Set to true by trackProductViewed, so the view is tracked once per fragment instance even
     * though initializePDP runs on every resume.
     */
    private var hasProductBeenTracked: Boolean = false
    /**
     * Holds the inverse of the argument last passed to updateToolbar. When true, the toolbar shows
     * the brand and tapping the title opens the brand page.
     */
    private var isToolbarTitleVisible = false
    private lateinit var baseComponent: PDPBaseComponent
    /**
     * Null until initializeComponent runs. Every update goes through ?., so updates made before
     * then are dropped.
     */
    private var component: PDPComponent? = null
    /**
     * These three are assigned in onAttach, which runs before onViewCreated subscribes to them.
     */
    private lateinit var mProductViewModel: ProductDetailViewModel
    private lateinit var mMembersShoppedViewModel: MembersShoppedViewModel
    private lateinit var mEADViewModel: EADViewModel
    /**
     * Must be set through newInstance before onCreateView, because processLaunchState and every
     * later step read it.
     */
    override lateinit var product: RGGProduct

    // Hold 'selected' information about the product
    private var launchState = ProductDetailLaunchState()
    /**
     * An empty string means nothing is chosen. processAddToCart and processSwi test for empty to
     * decide which selector sheet to open.
     */
    private var selectedColor = ""
    private var selectedSize = ""
    /**
     * Resolved from selectedSize and selectedColor by getSelectedSku. It stays null while that
     * pair does not match a SKU.
     */
    private var selectedSku: Sku? = null
    /**
     * Holds the first entry of the most recent non-empty successful EAD result. Components read it
     * through getEADItem.
     */
    private var eadItem: EADItem? = null

    /**
     * These flags become true only on Success, so a failed fetch is tried again on the next
     * updateViews.
     */
    private var similarProductsRetrieved = false
    private var membersShoppedRetrieved = false
    /**
     * Separate from mProductViewModel. It is used only by trackProductViewed to store the viewed
     * product as a DatabaseProductV3.
     */
    private val productViewModel: ProductViewModel by viewModels {
        ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApplication.getInstance())
    }

    companion object {
        const val TAG = "ProductDetailFragment"
        /**
         * The product is set on the instance directly. The extras become the arguments that
         * processLaunchState reads in onCreateView.
         */
        fun newInstance(product: RGGProduct, extras: Bundle? = null): ProductDetailFragment {
            val frag = ProductDetailFragment()
            frag.product = product
            frag.arguments = extras
            return frag
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each view model is scoped to this fragment through ViewModelProvider(this).
        mProductViewModel = ViewModelProvider(this).get(ProductDetailViewModel::class.java)
        mMembersShoppedViewModel = ViewModelProvider(this).get(MembersShoppedViewModel::class.java)
        mEADViewModel = ViewModelProvider(this).get(EADViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        baseComponent = PDPBaseComponent(inflater, this)

        // Must run before updateDiscoverySession, which reads launchState.launchType.
        if (arguments != null) {
            processLaunchState(arguments!!)
        }

        updateDiscoverySession()
        CastleAnalyticsProvider.trackScreen(CastleAnalyticsProvider.Screen.ProductDetailPage)

        return baseComponent.getRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).setAdjustPan()
        (activity as BaseActivity).setBottomNavBarVisibility(false)

        // Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed.
        observeProductDetailData()
        observeEADInfo()
        observeSimilarProducts()
        observeMembersShopped()
        observeAddToCartLoading()
        observeCartItems()
    }

    override fun onResume() {
        super.onResume()
        // Registration here is matched by unregistering in onPause and onCovered, so
        // DetailImageEvent arrives only while the page is in front.
        EventManager.register(this)
        initializeToolbar()
        // Runs on every resume. The component is built only once, but updateViews and the EAD
        // request run again each time.
        initializePDP()
        setMenuCartDrawable(mActivity)
        mActivity!!.setBottomNavBarVisibility(false)
    }

    override fun onDestroy() {
        // Removes the title click listener so the shared toolbar no longer calls back into this
        // fragment.
        getToolbarTitle(mActivity!!)?.setOnClickListener(null)
        super.onDestroy()
        EventManager.unregister(this)
        // Restores the earlier discovery session unless the current one is a Brand session.
        clearDiscoverySessionIfNecessary()
        (activity as BaseActivity).setAdjustResize()
    }

    override fun onPause() {
        super.onPause()
        (activity as BaseActivity).setAdjustPan()
        EventManager.unregister(this)
    }

    /**
     * Mirrors onPause for when the page is covered inside the activity. onRevealed re-registers
     * and restores the toolbar, but it does not re-run initializePDP.
     */
    override fun onCovered() {
        super.onCovered()
        EventManager.unregister(this)
    }

    override fun onRevealed() {
        super.onRevealed()
        EventManager.register(this)
        initializeToolbar()
        mActivity?.setBottomNavBarVisibility(false)
    }

    /**
     * Opens the image pager positioned on the tapped image URL.
     */
    fun onEvent(event: DetailImageEvent) {
        showAlternateImages(event.url)
    }

    private fun initializePDP() {
        val member: Member? = BaseApplication.getMember()
        // The credit banner is updated only for a member who has credit and is not shipping
        // internationally. The zero_credit string is used when credit is null.
        if (member != null && member.hasCredit() && !BaseApplication.getInstance().isShippingInternational()) {
            component?.updateCreditShippingBanner(member.credit?.localizedString() ?: getResourceString(R.string.zero_credit))
        }
        // Any exception from the render steps or the fetch call is logged and shown to the user as
        // the whoops snackbar.
        try {
            // A product that already has its details is rendered here. Otherwise the fetched
            // result goes through observeProductDetailData, which runs the same sequence.
            if (product.isUpdatedWithDetails) {
                requestEAD()
                if (component == null) {
                    initializeComponent(product)
                }
                updateViews()
                if(!hasProductBeenTracked) {
                    trackProductViewed()
                }
            } else {
                mProductViewModel.fetchProductDetails(product.id)
            }
        } catch (e: Exception) {
            com.lornelio.ruelala.core.util.Logger.getInstance()
                .logInfo("Error getting Product: ${e.message}", "initializePDP")
            SnackbarUtil.showSnackbar(baseComponent.getRootView(), getResourceString(R.string.whoops))
        }
    }

    /**
     * The component type is chosen by isExperience. It is rendered into the base layout before its
     * modules are initialized with the product.
     */
    private fun initializeComponent(product: RGGProduct) {
        component = if (product.isExperience) {
            ProductDetailExperienceComponent(layoutInflater, this)
        } else {
            ProductDetailComponent(layoutInflater, this)
        }
        baseComponent.renderComponent(component!!)
        component?.initializePDPModules(product)
    }

    private fun observeEADInfo() {
        // Failure and Loading are only logged. On a non-empty Success, the first item is kept and
        // the module is updated for the selected SKU, or for the first available SKU when none is
        // selected. An empty list leaves the previous eadItem in place.
        mEADViewModel.observeEADInfo().observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Failure, is ApiResult.Loading -> LogSafe.d(TAG, "Failure getting EAD Info")
                is ApiResult.Success -> {
                    LogSafe.d(TAG, "Success getting EAD Info")
                    if (result.data.isNotEmpty()) {
                        eadItem = result.data.first()
                        when (selectedSku) {
                            null -> component?.updateEADInfo(product.getFirstAvailableSku(), product)
                            else -> component?.updateEADInfo(selectedSku!!, product)
                        }
                    }
                }
            }
        })
    }

    private fun observeProductDetailData() {
        // Loading shows the spinner. Failure hides it and passes the error to the navigation
        // manager. Success merges the data into the existing product object, then requests EAD,
        // builds the component once, refreshes the views and tracks the view once.
        mProductViewModel.observeProductDetails().observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Failure -> {
                    hideLoading()
                    mActivity!!.navigationManager.handleV3ApiJsonRpcRequestFailures()
                }
                is ApiResult.Success -> {
                    hideLoading()
                    product.update(result.data)
                    requestEAD()
                    if (component == null) {
                        initializeComponent(product)
                    }
                    updateViews()
                    if(!hasProductBeenTracked) {
                        trackProductViewed()
                    }
                }
                is ApiResult.Loading -> showLoading()
            }
        })
    }

    private fun observeSimilarProducts() {
        // On Success, true.also runs the module update first and then sets the flag. Loading and
        // Failure both clear the module with an empty list.
        mProductViewModel.observeSimilarProducts().observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> similarProductsRetrieved = true.also { component?.updateSimilarProducts(result.data) }
                else -> component?.updateSimilarProducts(emptyList())
            }
        })
    }

    private fun observeMembersShopped() {
        // Same pattern as similar products: the update runs, then the flag is set. Any other
        // result empties the module.
        mMembersShoppedViewModel.observeShoppedProducts().observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> membersShoppedRetrieved = true.also { component?.updateMembersShopped(result.data.data) }
                else -> component?.updateMembersShopped(emptyList())
            }
        })
    }

    private fun observeCartItems() {
        // Last step of the add-to-cart chain, fed by fetchCartItems in observeAddToCartLoading.
        // The loading spinner is hidden for every result.
        mProductViewModel.observeCartItems().observe(viewLifecycleOwner, Observer { result ->
            hideLoading()
            when (result) {
                is ApiResult.Success -> {

                    // If the cart item was added via Google Pay, navigate to Checkout
                    if (mProductViewModel.getBuyWithGooglePay()) {
                        // The Google Pay flag was set by onGpayTapped before the add.
                        navigateToCheckoutAfterCartChange(mProductViewModel.getBuyWithGooglePay())
                    } else {
                        showCartPreviewModule(result.data.data.items)
                    }
                }
                else -> navigateToCheckoutAfterCartChange(mProductViewModel.getBuyWithGooglePay())
            }
        })
    }

    private fun observeAddToCartLoading() {
        // On Success, the add is tracked with quantity 1, the cart icon is refreshed and
        // CartUpdatedEvent is posted. Then fetchCartItems is called, and its result reaches
        // observeCartItems.
        mProductViewModel.observeLoading().observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Loading -> showLoading()
                is ApiResult.Success -> {
                    hideLoading()
                    trackCartItemAdded(product, selectedSku, 1, result.data, DiscoverySessionManager.getSession())
                    setMenuCartDrawable(mActivity)
                    EventManager.post(CartUpdatedEvent())
                    mProductViewModel.fetchCartItems()
                }
                is ApiResult.Failure -> {
                    hideLoading()
                    mActivity!!.navigationManager.handleV3ApiJsonRpcRequestFailures(result.errorResponse)
                }
            }
        })
    }

    /**
     * Central refresh that runs in this order: images and button, sizes, colors, SKU, component
     * views, one-time fetches, then the optional add-to-cart continuation. Sizes are built with
     * the color selected before this call, so a single color auto-selected below affects sizes
     * only on the next run.
     */
    private fun updateViews(callFromAddToCard: Boolean = false, isFromGPlay : Boolean = false) {
        component?.updateImageModule(product, childFragmentManager, lifecycle)
        baseComponent.getButtonInfo(selectedSku)

        // Update the size selector
        val sizes = createSizeAttributes(product, selectedColor)
        val showSpinner = showSizeSpinner(sizes)
        // No sizes hides the module. Exactly one size is selected automatically: for a single size
        // "OS", selectedSize becomes "OS" and the SKU is resolved for the current color. Two or
        // more sizes leave the choice to the shopper.
        val hasSizes = when {
            sizes.isNullOrEmpty() -> false
            sizes.size == 1 -> {
                selectedSize = sizes[0].name
                selectedSku = getSelectedSku(selectedSize, selectedColor, product)
                component?.updateSizeModule(selectedSize)
                true
            }
            else -> true
        }
        // getSelectedSizeInt turns selectedSize into its position in the sizes list for the
        // module.
        component?.updateSizeModule(hasSizes, sizes, getSelectedSizeInt(sizes, selectedSize), showSpinner)

        // Update the color selector
        when {
            // No colors hides the module. One color selects the first attribute's displayValue, or
            // an empty string if it is missing. Several colors build the list for the selected
            // size, sorted unless PDPRefresh is enabled.
            product.colors.size == 0 -> component?.updateColorModule(false)
            product.colors.size == 1 -> {
                selectedColor = product.attributes?.colors?.get(0)?.displayValue ?: ""
                component?.updateColorModule(true, emptyList(), selectedColor)
            }
            else -> {
                component?.updateColorModule(true, when {
                    PDPRefresh().isEnabled -> createColorAttributes(product, selectedSize)
                    else -> createColorAttributesSorted(product, selectedSize)
                }, selectedColor)
            }
        }

        // With PDPRefresh on, the SKU is resolved again after the color block so that an
        // auto-selected color counts. With it off, selectedSku keeps its earlier value.
        if (product.colors.size != 0 && PDPRefresh().isEnabled) {
            selectedSku = getSelectedSku(selectedSize, selectedColor, product)
        }

        component?.updateViews(product, selectedSku)

        // Tell user item is shipping from US only
        if(!product.availableForInternationalUsers && BaseApplication.getInstance().isShippingInternational()) {
            // Shown when the product is not available to international users and the app is
            // shipping internationally.
            component?.updateShippingAndReturnsUSOnly()
        }

        // Each fetch is requested only until a success sets its flag, and only when the product
        // has an id.
        if (!similarProductsRetrieved) {
            product.id?.let {
                mProductViewModel.fetchSimilarProducts(it)
            }
        }

        if (!membersShoppedRetrieved && MembersShopped().isEnabled) {
            product.id?.let {
                mMembersShoppedViewModel.fetchShoppedProducts(it)
            }
        }

        // Resumes an action started from a selector sheet. A sold-out SKU with back order enabled
        // goes to SWI. Otherwise the original button runs again, which is Google Pay when
        // isFromGPlay is true.
        if(callFromAddToCard){
            if(selectedSku?.isSoldOut() == true && product.isBackOrderEnabled){
                onSwiTapped()
            } else {
                if(isFromGPlay) onGpayTapped() else onAddToCartTapped()
            }
        }
    }

    /**
     * Only when shouldRequestEADInfo allows it. The first available SKU's business id is tried
     * first, and a non-null return from requestEADInfo ends the method. Otherwise the first SKU in
     * the list is used.
     */
    private fun requestEAD() {
        if(product.shouldRequestEADInfo()) {
            val sku = product.getFirstAvailableSku()
            if(sku != null) {
                sku.skuBusinessId?.let {
                    if (mEADViewModel.requestEADInfo(it) != null) return
                }
            }
            product.skus?.get(0)?.let {
                it.skuBusinessId?.let { skuId ->
                    mEADViewModel.requestEADInfo(skuId)
                }
            }
        }
    }

    /**
     * A new preview module is attached to the root view on each call.
     */
    private fun showCartPreviewModule(cartItems: List<CartItem>) {
        CartPreviewModule(requireContext(), baseComponent.getRootView() as ViewGroup, this@ProductDetailFragment).apply {
            showModule()
            updateCartItems(cartItems)
        }
    }

    /**
     * The sheet reports the chosen color back through onColorSelected.
     */
    private fun showColorSelectorModule() {
        ProductAttributeSheet(requireContext(), baseComponent.getRootView() as ViewGroup, this@ProductDetailFragment).apply {
            createAndShowColorModule()
        }
    }

    /**
     * When size and color do not resolve to a SKU, the size sheet opens first if no size is
     * chosen, then the color sheet if no color is chosen. If neither case applies, nothing
     * happens. A sheet's answer returns through onSizeSelected or onColorSelected and comes back
     * here through updateViews.
     */
    private fun processAddToCart(isFromGPlay: Boolean){
        val sku = getSelectedSku(selectedSize, selectedColor, product)
        if(sku == null) {
            when {
                product.hasSizeOptions() && selectedSize.isEmpty() -> showSizeSelectorModule(true, isFromGPlay)
                product.hasColorOptions() && selectedColor.isEmpty() -> showColorSelectorModule()
            }
        } else {
            mProductViewModel.addToCart(sku, isFromGPlay)
        }
    }

    /**
     * Same gating as processAddToCart. The size sheet is opened without Google Pay, and a resolved
     * SKU navigates to SWI with quantity 1.
     */
    private fun processSwi(){
        val sku = getSelectedSku(selectedSize, selectedColor, product)
        if(sku == null) {
            when {
                product.hasSizeOptions() && selectedSize.isEmpty() -> showSizeSelectorModule(true, false)
                product.hasColorOptions() && selectedColor.isEmpty() -> showColorSelectorModule()
            }
        } else {
            mActivity!!.navigationManager.navigateToSwi(mActivity, product, 1)
        }
    }

    private fun showAlternateImages(url: String?) {
        // The image list comes from the selected color. indexOf returns -1 when the URL is not in
        // it, and then the pager keeps its default start.
        val altImages = product.getAltProductDetailImageUrls(selectedColor)
        val title = product.name
        // Index 0 is where the pager starts anyway, so only positions after it are set.
        val position = altImages?.indexOf(url)
        val frag = AlternateImagesPagerFragment.newInstance(altImages ?: emptyList(), title ?: "", false)
        if (position != null && position > 0) {
            // Start on the image that was selected
            frag.initialPosition = position
        }
        mActivity!!.navigationManager.pushFragment(frag, 6)

        // Tracked with the current discovery session, which may be null here.
        trackProductDetailView(product, getResourceString(R.string.images_view_analytics_tag), BaseApplication.getInstance().getBoutiqueName(product.boutiqueId), DiscoverySessionManager.getSession())
    }

    /**
     * Shared by the cart observer and the navigateToCheckout callback. The flag chooses the Google
     * Pay route or the regular checkout.
     */
    private fun navigateToCheckoutAfterCartChange(isBuyWithGooglePay: Boolean) {
        if (isBuyWithGooglePay) {
            mActivity!!.navigationManager.navigateToCheckoutWithGooglePay()
        } else {
            mActivity!!.navigationManager.navigateToCheckout(true)
        }
    }

    /**
     * Starts from a fresh ProductDetailLaunchState. Only the first matching flag applies: similar
     * product gives type 3, members shopped gives type 4, cart gives type 0. Any other arguments
     * leave the type as constructed.
     */
    private fun processLaunchState(args: Bundle) {

        launchState = ProductDetailLaunchState()

        when {
            args.getBoolean("fromSimilarProduct", false) -> {
                launchState.launchType = 3
                launchState.similarProductPosition = args.getInt("bundleArgSimilarProductPosition")
            }
            args.getBoolean("fromMembersShopped", false) -> {
                launchState.launchType = 4
                launchState.membersShoppedProductPosition = args.getInt("bundleArgShoppedProductPosition")
            }
            // Coming from the cart, the page pre-selects the item's color, converted with
            // StringUtil.toProperCase, and its size, looked up by index in the sizes for that
            // color. If the index is out of range, the error is logged and the size stays unset.
            args.getBoolean("fromCart") -> {
                launchState.launchType = 0
                launchState.cartColor = args.getString("color")
                launchState.cartSize = args.getString("size")
                launchState.cartColor?.let {
                    selectedColor = StringUtil.toProperCase(it)
                }
                launchState.cartSize?.let {
                    val sizes = createSizeAttributes(product, selectedColor)
                    val size = getSelectedSizeInt(sizes, it)
                    try {
                        selectedSize = sizes[size].name
                    } catch (error: IndexOutOfBoundsException) {
                        com.lornelio.ruelala.core.util.Logger.getInstance().logError(error)
                    }
                }
                selectedSku = getSelectedSku(selectedSize, selectedColor, product)
            }
        }
    }

    /**
     * With no session at all, a Direct session is linked whatever the launch type. Types 3 and 4
     * link a new session carrying the list position. Any other case keeps the current session.
     */
    private fun updateDiscoverySession() {
        when {
            DiscoverySessionManager.getSession() == null -> DiscoverySessionManager.setLinkedDiscoverySession(DiscoverySession(DiscoveryType.Direct))
            launchState.launchType == 3 -> {
                val newDiscoverySession = DiscoverySession(DiscoveryType.SimilarProduct)
                newDiscoverySession.productPosition = launchState.similarProductPosition
                DiscoverySessionManager.setLinkedDiscoverySession(newDiscoverySession)
            }
            launchState.launchType == 4 -> {
                val newDiscoverySession = DiscoverySession(DiscoveryType.MembersShopped)
                newDiscoverySession.productPosition = launchState.membersShoppedProductPosition
                DiscoverySessionManager.setLinkedDiscoverySession(newDiscoverySession)
            }
        }
    }

    private fun clearDiscoverySessionIfNecessary() {
        val session = DiscoverySessionManager.getSession()
        // The Brand session linked by navigateToBrandsPage is left in place, so the brand page
        // keeps it after this fragment is destroyed.
        if (session != null && session.discoveryType != DiscoveryType.Brand.getTypeValue()) {
            DiscoverySessionManager.returnToPreviousDiscoverySessionIfPossible()
        }
    }

    /**
     * Resets the menu and sets the title to the brand or to empty, based on isToolbarTitleVisible.
     */
    private fun initializeToolbar() {
        hideAllMenuItems(mActivity!!)
        showDefaultMenuItems(mActivity!!)
        if (isToolbarTitleVisible) {
            updateActionBar(mActivity!!, product.brand)
        } else {
            updateActionBar(mActivity!!, "")
        }
        // Tapping the title acts only while the brand is shown. The listener removes itself before
        // navigating, so a second tap does nothing.
        getToolbarTitle(mActivity!!)?.setOnClickListener {
            if (isToolbarTitleVisible) {
                getToolbarTitle(mActivity!!)?.setOnClickListener(null)
                navigateToBrandsPage()
            }
        }
    }

    private fun trackProductViewed() {
        // Set first, so even a failure below does not repeat the tracking.
        hasProductBeenTracked = true
        val sku = getSelectedSku(selectedSize, selectedColor, product)
        // Stock comes from the selected SKU, or from the whole product when none resolves. For
        // example, SKU inventory 0 without back order means the product is not stored.
        val inventory = when {
            null != sku -> sku.inventory
            else -> product.totalInventory
        }
        if (inventory > 0 || product.isBackOrderEnabled) {
            productViewModel.addV3Product(
                DatabaseProductV3(
                    product.id,
                    product.boutiqueId,
                    product.name,
                    product.endDate,
                    product.insertDate,
                    product.getProductListImageUrl(selectedColor),
                    ""
                )
            )
        }

        // Both analytics calls need a discovery session. The Airship screen is tracked in every
        // case.
        val session = DiscoverySessionManager.getSession()
        session?.let {
            trackProductDetailView(product, getResourceString(R.string.product_details_view_analytics_tag), BaseApplication.getInstance().getBoutiqueName(product.boutiqueId), it)
            trackFirebaseProductDetailView(product, it)
        }
        AirshipScreenTracker.trackProductDetailPage()
    }

    /**
     * A null name falls back to the first size for the current color. The SKU is also stored on
     * the product. When this is part of an add and a color is still missing, the color sheet opens
     * instead of continuing.
     */
    override fun onSizeSelected(productName: String?, addToCart: Boolean, isFromGPlay: Boolean) {
        selectedSize = productName ?: createSizeAttributes(product, selectedColor)[0].name
        selectedSku = getSelectedSku(selectedSize, selectedColor, product)
        product.selectedSku = selectedSku
        component?.updateSizeModule(selectedSize)
        if (addToCart) {
            if (product.hasColorOptions() && selectedColor.isEmpty()) {
                showColorSelectorModule()
            } else {
                updateViews(addToCart, isFromGPlay)
            }
        } else {
            updateViews()
        }
    }

    /**
     * The continuation in updateViews gets isFromGPlay as false, so a color picked during an add
     * resumes the regular add to cart or SWI.
     */
    override fun onColorSelected(color: String, addToCart: Boolean) {
        selectedColor = color
        selectedSku = getSelectedSku(selectedSize, selectedColor, product)
        product.selectedSku = selectedSku
        updateViews(addToCart)
    }

    override fun showSizeChart(images: List<String>) {
        val title = getResourceString(R.string.module_size_chart)
        val frag = AlternateImagesPagerFragment.newInstance(images, title, true)
        // Reuses the image pager in size chart mode with the given images.
        mActivity!!.navigationManager.pushFragment(frag, 6)
    }

    /**
     * Has a side effect: with PDPRefresh on and no color chosen, the first available color is
     * stored, so later reads and updateViews see it.
     */
    override fun getSelectedColor(): String {
        when {
            PDPRefresh().isEnabled && selectedColor.isEmpty() -> {
                selectedColor = getFirstAvailableColor(createColorAttributes(product)) ?: ""
            }
        }
        return selectedColor
    }

    override fun getSelectedSize(): String {
        return selectedSize
    }

    override fun getEADItem(): EADItem? {
        return eadItem
    }

    /**
     * Null until the component has been built.
     */
    override fun getScrollView(): NestedScrollView? {
        return component?.getScrollView()
    }

    /**
     * Hides the keyboard after the sheet opens.
     */
    override fun showSizeSelectorModule(addToCart: Boolean, showGPlay: Boolean) {
        ProductAttributeSheet(requireContext(), baseComponent.getRootView() as ViewGroup, this@ProductDetailFragment).apply {
            createAndShowSizeModule(addToCart, showGPlay)
        }
        requireContext().hideKeyboard(baseComponent.getRootView())
    }

    /**
     * The shipping sheet opens only for a signed-in member, shown on the child fragment manager
     * under its own tag.
     */
    override fun onShippingInfoTapped() {
        val member = BaseApplication.getMember()
        member?.let {
            ShippingProgramSheetFragment(it, this@ProductDetailFragment)
        }?.let { it.show(childFragmentManager, it.tag) }
        requireContext().hideKeyboard(baseComponent.getRootView())
    }

    override fun onAddToCartTapped() {
        processAddToCart(false)
    }

    override fun onSwiTapped() {
        processSwi()
    }

    /**
     * The flag must be set before the add, because observeCartItems reads it to route to Google
     * Pay checkout.
     */
    override fun onGpayTapped() {
        mProductViewModel.setBuyWithGooglePay(true)
        processAddToCart(true)
    }

    /**
     * The new estimate comes back through observeEADInfo.
     */
    override fun onZipCodeChanged() {
        requestEAD()
    }

    override fun navigateToWebView(url: String, title: String) {
        mActivity!!.navigationManager.pushWebViewPageFragment(url, title, true)
    }

    override fun navigateToDetailWebView(url: String) {
        mActivity!!.navigationManager.pushDetailWebView(url)
    }

    override fun navigateToGoogleMaps(coordinates: LatLng) {
        mActivity!!.navigationManager.pushGoogleMaps(coordinates)
    }

    /**
     * Links a Brand session carrying the brand name before pushing the brand product list. The
     * brand name is used as both name and normalizedName.
     */
    override fun navigateToBrandsPage() {
        val discoverySession = DiscoverySession(DiscoveryType.Brand)
        discoverySession.brandName = product.brand
        DiscoverySessionManager.setLinkedDiscoverySession(discoverySession)
        SearchNavActionHelper.recordShopAllBrandActionFromPDP(product.brand ?: "", mActivity as Context)

        val searchBrand = Brand().apply {
            this.name = product.brand
            this.normalizedName = product.brand
        }
        mActivity!!.navigationManager.pushBrandProductListFragment(searchBrand, null)

        trackPDPBrandTapped(product.brand ?: "")
    }

    override fun navigateToSimilarProduct(similarProduct: RGGProduct, position: Int) {
        // These keys match processLaunchState, so the new page records launch type 3 and the
        // tapped position.
        val bundle = Bundle().apply {
            putBoolean("fromSimilarProduct", true)
            putInt("bundleArgSimilarProductPosition", position)
        }
        mActivity!!.navigationManager.navigateToProductDetail(
            mActivity,
            similarProduct,
            bundle
        )
    }

    override fun navigateToCheckout() {
        navigateToCheckoutAfterCartChange(mProductViewModel.getBuyWithGooglePay())
    }

    /**
     * The flag stores the opposite of the argument. Passing true clears the title and ignores
     * title taps. Passing false shows the brand, and a tap opens the brand page.
     */
    override fun updateToolbar(isTitleVisible: Boolean) {
        isToolbarTitleVisible = !isTitleVisible
        if (isTitleVisible) {
            updateActionBar(mActivity!!, "")
        } else {
            updateActionBar(mActivity!!, product.brand)
        }
    }

    override fun navigateToProductDetail(product: RGGProduct) {
        val bundle = Bundle().apply {
            // processLaunchState does not read this key, so the new page keeps its freshly
            // constructed launch state.
            putBoolean("fromShippingModal", true)
        }
        mActivity!!.navigationManager.navigateToProductDetail(mActivity, product, bundle)
    }
}
