/*
 * Provides a paged, searchable client list and a delete action. Writing a new query into
 * queryChannel invalidates the current ClientPagingSource. The Pager's factory then builds a
 * replacement that reads the latest query, so listOfItem reloads filtered results. deleteClient
 * reports its outcome through two LiveData fields.
 */
package com.galmelor.posfiscal.ui.order.clients

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.draft.Client
import com.galmelor.posfiscal.ui.order.clients.paging.ClientPagingSource
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ClientsViewModel(private val repository: DBRepository): ViewModel() {
    /**
     * Keeps the most recently created source so that it can be invalidated from outside the
     * factory. It is null until the pager first asks for a source.
     */
    private var clientPagingSource: ClientPagingSource? = null
    val queryChannel = MutableStateFlow("")

    val listOfItem = Pager(
        PagingConfig(pageSize = 30, enablePlaceholders = false, prefetchDistance = 5)
    ) {
        // The factory runs for the first load and again after every invalidation, so each source
        // captures the query value that is current at that moment.
        clientPagingSource = ClientPagingSource(repository, queryChannel.value)
        clientPagingSource!!
    }.flow.cachedIn(viewModelScope)

    init {
        // Each new search query invalidates the current source so the pager reloads with it.
        queryChannel
            .onEach {
                // A StateFlow emits only on change, so setting the same query again does not
                // reload the list.
                clientPagingSource?.invalidate()
            }.launchIn(viewModelScope)
    }

    val isRemovedSuccessfully = MutableLiveData<Event<Boolean>>()
    val error = MutableLiveData<Event<String?>>()

    fun deleteClient(client: Client) {
        viewModelScope.launch {
            try {
                // The copy keeps every field of the client except the second constructor argument,
                // which becomes the current date.
                val deletedPayment = Client(
                    client.id,
                    DateUtils.getCurrentDate(),
                    client.taxNumber,
                    client.name,
                    client.city,
                    client.postCode,
                    client.street,
                    client.buildingNumber,
                    client.apartmentNumber
                )
                repository.deleteFromDB(deletedPayment)
                isRemovedSuccessfully.value = Event(true)
            } catch (e: Exception) {
                // Any exception from building the copy or from the repository call surfaces as its
                // message, which may be null.
                error.value = Event(e.message)
            }
        }
    }

    /**
     * Forces a reload with the current query. It does nothing before the first source exists.
     */
    fun invalidatePagingSource() {
        clientPagingSource?.invalidate()
    }
}
