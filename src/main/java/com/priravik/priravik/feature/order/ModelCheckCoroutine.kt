package com.priravik.priravik.feature.order

class ModelCheckCoroutine(
    private val fragment: OrderPanelFragment,
  ) {
      suspend operator fun invoke(){
          // Same call as SecondCheckCoroutine except the last flag, which is false here.
          fragment.viewModel.createOrder(fragment.requireContext(), true, false)
      }
  }
