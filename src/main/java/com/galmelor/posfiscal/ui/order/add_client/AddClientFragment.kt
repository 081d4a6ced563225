/*
 * Shows the add-client form and binds its layout to an AddClientViewModel built from the database
 * repository, the optional taxNumber navigation argument and the application. Tapping save
 * launches the view model's save in its coroutine scope. The fragment then reacts only through two
 * LiveData streams: a non-null message shows a toast and leaves the screen, and a non-null error
 * shows a toast and keeps the form open.
 */
package com.galmelor.posfiscal.ui.order.add_client

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.databinding.FragmentAddClientBinding
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import kotlinx.coroutines.launch

class AddClientFragment : Fragment() {

    private var _binding: FragmentAddClientBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    private val args: AddClientFragmentArgs by navArgs()

    /**
     * Created on first access, which happens in onViewCreated, once arguments and the attached
     * activity are available; ViewModelProvider hands back the existing instance for this fragment
     * if one is already stored.
     */
    private val viewModel: AddClientViewModel by lazy {
        val viewModelFactory = BaseViewModelFactory {
            AddClientViewModel(
                getPOSFiscalApp().dbRepository,
                args.taxNumber,
                getPOSFiscalApp()
            )
        }
        ViewModelProvider(this, viewModelFactory).get(AddClientViewModel::class.java)
    }

    private fun initUI() {

        binding.saveButton.setOnClickListener {
            // The save runs in the view model's scope, so it is tied to the view model rather than
            // to this click handler or the view.
            viewModel.viewModelScope.launch {
                viewModel.save()
            }
        }

    }

    private fun observeViewModel() {
        viewModel.message.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                showToast(message)
                // Leaves only after a success message, so an error keeps the entered data on
                // screen.
                findNavController().popBackStack()
            }
        }

        viewModel.error.observe(viewLifecycleOwner) {
            if (it != null) {
                showToast(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        (activity as? FiscalActivity)?.showTitle()

        _binding = FragmentAddClientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not update the
        // views.
        binding.lifecycleOwner = this
        initUI()

        observeViewModel()
    }

}
