/*
 * Publishes screen data read from a Bundle as LiveData for observers. loadFromBundle is the sole
 * writer: it reads each extra, sorts cloned options through compareScreenOrder, and pushes every
 * value to its LiveData, directly on the main thread or through postValue elsewhere. With a null
 * bundle each field receives null, except otherPhone, which still carries the phones provider's
 * formatter.
 */
package com.priravik.priravik.feature.options.recreate

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.PhonesProvider
import app.ui2.AppUtils
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option

class RecreateOptionsViewModel(private val phoneInteractor: PhonesProvider): ScopedViewModel() {
	private val mutableTitle = MutableLiveData<String>()
	val title: LiveData<String> = mutableTitle

	private val mutableDeliveryInfo = MutableLiveData<DeliveryInfo?>()
	val deliveryInfo: LiveData<DeliveryInfo?> = mutableDeliveryInfo

	private val mutableOptions = MutableLiveData<ArrayList<Option>?>()
	val options: LiveData<ArrayList<Option>?> = mutableOptions

	private val mutableOtherPhone = MutableLiveData<Pair<String?, PhoneFormatter>>()
	val otherPhone: LiveData<Pair<String?, PhoneFormatter>> = mutableOtherPhone

	private val mutableComment = MutableLiveData<String>()
	val comment: LiveData<String> = mutableComment

	private val mutableButtonText = MutableLiveData<String>()
	val buttonText: LiveData<String> = mutableButtonText

	/**
	 * Returns null for a null list; otherwise builds a new list of each option's clone(), so
	 * observers get the clones rather than the bundle's own Option objects.
	 */
	private fun cloneAndSortOptions(options: ArrayList<Option>?): ArrayList<Option>? {
		if (options == null) return null

		val result = ArrayList<Option>(options.size).apply {
			options.forEach { add(it.clone()) }
		}
		// The sort is stable, so options on the same screen keep their bundle order; screens
		// [other, order_screen, delivery_screen] come out as [delivery_screen, order_screen,
		// other].
		result.sortWith(Comparator { o1, o2 -> compareScreenOrder(o1, o2) })
		return result
	}

	// Moves delivery screen options ahead of the others, then order screen options ahead of the rest
	private fun compareScreenOrder(o1: Option, o2: Option): Int {
		// Same-screen pairs and pairs of two other screens compare as 0. A lower-priority
		// o1 is ranked after o2, so a sort over an unordered list puts every option in place.
		if (o1.getScreen() != o2.getScreen()) {
			if (o1.getScreen() == "delivery_screen") return -1
			if (o2.getScreen() == "delivery_screen") return 1
			if (o1.getScreen() == "order_screen") return -1
			if (o2.getScreen() == "order_screen") return 1
		}
		return 0
	}

	fun loadFromBundle(bundle: Bundle?) {
		val title = bundle?.getString("extraTitle")
		// Setting value is only allowed on the main thread; postValue delivers later on it, and
		// posts made before delivery collapse to the last one.
		if (AppUtils.isMainThread()) mutableTitle.value = title
		else mutableTitle.postValue(title)

		val deliveryInfo = bundle?.getParcelable<DeliveryInfo>("extraDeliveryInfo")
		if (AppUtils.isMainThread()) mutableDeliveryInfo.value = deliveryInfo
		else mutableDeliveryInfo.postValue(deliveryInfo)

		val options = cloneAndSortOptions(bundle?.getParcelableArrayList("extraOptions"))
		if (AppUtils.isMainThread()) mutableOptions.value = options
		else mutableOptions.postValue(options)

		// getPhonesScreen() is called even when the bundle or phone extra is null, so the pair's
		// second part is the provider's result in every case.
		val otherPhone = bundle?.getString("extraOtherPhone") to phoneInteractor.getPhonesScreen()
		if (AppUtils.isMainThread()) mutableOtherPhone.value = otherPhone
		else mutableOtherPhone.postValue(otherPhone)

		val comment = bundle?.getString("extraComment")
		if (AppUtils.isMainThread()) mutableComment.value = comment
		else mutableComment.postValue(comment)

		val buttonText = bundle?.getString("extraButtonText")
		if (AppUtils.isMainThread()) mutableButtonText.value = buttonText
		else mutableButtonText.postValue(buttonText)
	}
}
