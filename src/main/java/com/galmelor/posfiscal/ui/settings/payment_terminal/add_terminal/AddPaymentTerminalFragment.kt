/*
 * Screen for adding a payment terminal, backed by an AddTerminalViewModel that is built from the
 * database repository, the optional terminal ID from the navigation arguments and the application.
 * The layout is data-bound to that ViewModel. The protocol spinner writes the chosen protocol into
 * it and shows or hides the IP field and the Fiserv section. Save calls addTerminal, and a success
 * result shows a toast, posts a TerminalEvent on EventBus and navigates back. The binding exists
 * only between onCreateView and onDestroyView.
 */
package com.galmelor.posfiscal.ui.settings.payment_terminal.add_terminal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.databinding.FragmentAddTerminalBinding
import com.galmelor.posfiscal.models.events.TerminalEvent
import com.galmelor.posfiscal.models.terminal.PaymentTerminalProtocol
import com.galmelor.posfiscal.utils.EventObserver
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.view_model_factory.BaseViewModelFactory
import org.greenrobot.eventbus.EventBus

class AddPaymentTerminalFragment : Fragment() {

    private var _binding: FragmentAddTerminalBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so any callback that touches
     * views must belong to the view lifecycle.
     */
    private val binding: FragmentAddTerminalBinding get() = _binding!!

    private val args: AddPaymentTerminalFragmentArgs by navArgs()

    /**
     * Lazy so that args and the application are read at first use, when the fragment is attached.
     * ViewModelProvider scoped to this fragment returns the same instance across view recreation,
     * so the factory runs only once.
     */
    private val viewModel: AddTerminalViewModel by lazy {
        val factory = BaseViewModelFactory {
            AddTerminalViewModel(getPOSFiscalApp().dbRepository, args.terminalID, getPOSFiscalApp())
        }
        ViewModelProvider(this, factory)[AddTerminalViewModel::class.java]
    }

    /**
     * The spinner starts with an empty adapter, and the real entries arrive when protocolsList
     * emits.
     */
    private fun initProtocol() {
        // Spinner item layout resource
        val adapter = ArrayAdapter(
            requireContext(), 2131493103, emptyList<String>()
        )
        binding.protocolSpinner.apply {
            this.adapter = adapter

            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position indexes protocolsList directly, which is valid only because the
                    // observer below builds the spinner entries by mapping that same list in
                    // order. The !! relies on the list having emitted, and the spinner has no
                    // items before then.
                    val selectedProtocol = viewModel.protocolsList.value!![position]
                    viewModel.protocol.value = viewModel.protocolsList.value!![position]

                    // Choosing VIVA_WALLET sets the name to that protocol's label, clears the IP
                    // and hides both the IP field and the Fiserv section. FISERV does the same but
                    // shows the Fiserv section. Any other protocol shows the IP field and leaves
                    // the name and IP untouched.
                    when (selectedProtocol) {
                        PaymentTerminalProtocol.VIVA_WALLET -> {
                            viewModel.terminalName.value = getString(selectedProtocol.stringId())
                            viewModel.ipAddress.value = ""
                            binding.ipAddressEditText.hide()
                            binding.fiservLayout.hide()
                        }

                        PaymentTerminalProtocol.FISERV -> {
                            viewModel.terminalName.value = getString(selectedProtocol.stringId())
                            viewModel.ipAddress.value = ""
                            binding.ipAddressEditText.hide()
                            binding.fiservLayout.show()
                        }

                        else -> {
                            binding.ipAddressEditText.show()
                            binding.fiservLayout.hide()
                        }
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {}
            }
        }

        // Each emission replaces the adapter, which resets the selection, so the protocol already
        // held in the ViewModel is selected again, for example after the view is recreated.
        viewModel.protocolsList.observe(viewLifecycleOwner) { protocols ->
            binding.protocolSpinner.adapter = ArrayAdapter(
                requireContext(),
                2131493103,
                protocols.map { getString(it.stringId()) }
            )
            viewModel.protocol.value?.let { protocol ->
                binding.protocolSpinner.setSelection(protocols.indexOf(protocol))
            }
        }
    }

    private fun initUI() {
        initProtocol()

        binding.saveButton.setOnClickListener {
            viewModel.addTerminal()
        }
    }

    private fun observeViewModel() {
        // Only a true result acts. The bus event tells listeners elsewhere that terminals changed,
        // and navigateUp then closes this screen.
        viewModel.isAddTerminalSuccess.observe(viewLifecycleOwner, EventObserver { success ->
            if (success) {
                // Success message string resource
                showToast(getString(2131953497))
                EventBus.getDefault().post(TerminalEvent())
                findNavController().navigateUp()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored here and cleared in onDestroyView, because the fragment can outlive its view.
        _binding = FragmentAddTerminalBinding.inflate(inflater, container, false)
        (activity as? FiscalActivity)?.showTitle()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not held while the fragment
        // remains on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Layout expressions bind to the ViewModel's LiveData fields, such as terminalName and
        // ipAddress. A lifecycle owner is what lets those bindings refresh when the values change.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        initUI()
        observeViewModel()
    }
}
