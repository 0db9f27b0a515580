/*
 * Lets the user pick an international option from a list they can search. onCreate creates the
 * view model. onViewCreated wires the adapter, the search box and the clear button, starts
 * observing eswInformation and only then asks for a fetch. Each typed query runs a view model
 * search, and a SerialDisposable keeps only the latest one alive. An empty query or the clear
 * button cancels the search and either restores the loaded full list or fetches again. Choosing an
 * option stores it in the application cache and starts the FX rate service, and the screen closes
 * when the service answers.
 */
package com.dortavan.common.pages.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvolix.ruelala.data.model.esw.InternationalInformation
import com.lanvolix.ruelala.data.vm.Resource
import com.lanvolix.ruelala.data.vm.status.ResourceStatus
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.databinding.PageViewInternationalSelectionBinding
import com.dortavan.common.pages.adapters.international.SelectInternationalInfoAdapter
import com.dortavan.common.viewmodel.esw.ESWViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers

class InternationalOptionFragment : BaseFragment(), SelectInternationalInfoAdapter.SelectionListener {

  private lateinit var pageActivity: BaseActivity
  private lateinit var binding: PageViewInternationalSelectionBinding
  private val subscription = CompositeDisposable()
  /**
   * Holds one search at a time. Setting a new disposable disposes the previous one, so a stale
   * query's result never reaches the adapter.
   */
  private val searchSubscription = SerialDisposable()
  private lateinit var eswViewModel: ESWViewModel
  var adapter: SelectInternationalInfoAdapter? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    pageActivity = context as BaseActivity
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    eswViewModel = ViewModelProvider(this).get(ESWViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = PageViewInternationalSelectionBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    adapter = SelectInternationalInfoAdapter(requireContext(), binding.internationalOptionRecyclerView.id).apply {
      setListener(this@InternationalOptionFragment)
    }

    binding.internationalOptionRecyclerView.adapter = adapter
    binding.internationalOptionRecyclerView.layoutManager = LinearLayoutManager(requireContext())
    binding.internationalSearchInput.addTextChangedListener(getSearchTextWatcher())

    binding.internationalSearchClear.setOnClickListener {
      // Clearing the Editable also fires onTextChanged with empty text, which calls clear() and
      // hides this button, so clear() then runs a second time here.
      binding.internationalSearchInput.text?.clear()
      clear()
    }
    observeLiveData()
    // The observer is registered first, so the states the fetch posts reach it.
    eswViewModel.fetchInternationalInformation()
  }

  override fun onDestroy() {
    subscription.dispose()
    searchSubscription.dispose()
    super.onDestroy()
  }

  private fun getSearchTextWatcher(): TextWatcher {
    return object : TextWatcher {
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Both null and "" count as an empty query.
        val emptyQuery = s.isNullOrEmpty()
        if (emptyQuery) {
          clear()
          binding.internationalSearchClear.visibility = View.GONE
        } else {
          queryCountries(s.toString())
          binding.internationalSearchClear.visibility = View.VISIBLE
        }
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun afterTextChanged(s: Editable?) {}
    }
  }

  /**
   * Each change in the text replaces the previous search subscription. Results are applied on the main thread, with
   * the filtered list read from the view model once the search completes.
   */
  fun queryCountries(query: String) {
    searchSubscription.set(
      eswViewModel.search(query)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          adapter?.apply {
            setSearchQuery(query)
            // The value the search emits is ignored. The adapter is given the filtered list read
            // from the view model after the search finishes.
            setInformation(eswViewModel.getFilteredInformation())
          }
        })
  }

  private fun clear() {
    // Disposes any search still running, so a late result cannot overwrite the full list restored
    // below.
    searchSubscription.set(null)
    //we already have data so our live data values are still good
    if ((eswViewModel.eswInformation.value as? Resource<List<InternationalInformation>>)?.status == ResourceStatus.SUCCESS) {
      adapter?.apply {
        setSearchQuery("")
        setInformation((eswViewModel.eswInformation.value as? Resource<List<InternationalInformation>>)?.data!!)
      }

    } else{
      //we don't have data yet so make the call to fetch
      eswViewModel.fetchInternationalInformation()
    }
  }

  private fun observeLiveData(){
    eswViewModel.eswInformation.observe(viewLifecycleOwner) {
      when (it?.status) {
        ResourceStatus.LOADING -> showLoading()

        ResourceStatus.SUCCESS -> {
          hideLoading()
          // The option stored in the application cache is marked as selected before the list is
          // set.
          adapter?.setSelectedInformation(BaseApplication.getInstance().internationalCache.internationalInformation)
          it.data?.let { data ->
            adapter?.setInformation(data)
          }
        }

        // Errors only hide the loading indicator and leave the list unchanged.
        ResourceStatus.ERROR -> hideLoading()

        else -> hideLoading()
      }
    }
  }

  override fun onInternationalOptionSelected(internationalInformation: InternationalInformation) {
    showLoading()

    // The choice is written to the cache before the service starts.
    BaseApplication.getInstance().internationalCache.internationalInformation = internationalInformation
    BaseApplication.getInstance().startFxRateServiceForESW(
      internationalInformation,
      object : ResultReceiver(Handler()) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
          hideLoading()
          activity?.onBackPressed()
        }
      })
  }
}
