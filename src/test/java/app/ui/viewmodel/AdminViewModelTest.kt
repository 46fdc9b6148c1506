/*
 * Robolectric tests of AdminViewModel, each run after TestCms.start() with a new view model built
 * on ApiFactory.createUserApi(). One test logs out with a freshly fetched master token and reads
 * the response the view model publishes in logoutResult. One drives pagingFlow through an
 * AsyncPagingDataDiffer and reads the last row so that a second page is loaded. One loads an
 * AdminPagingSource directly with a token that is expected to be refused.
 */
package app.ui.viewmodel

import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingSource
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.calnebex.android.TestCms
import app.calnebex.android.network.response.AppItem
import app.data.repository.AdminRepository
import app.network.api.ApiFactory
import app.network.api.AuthSession
import app.network.repository.ApiService
import app.ui.paging.AdminPagingSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdminViewModelTest {
    private lateinit var viewModel: AdminViewModel

    @Before
    fun setUp() {
        TestCms.start()
        viewModel = AdminViewModel(ApiFactory.createUserApi())
    }

    /**
     * Gets a new master token through the content API. runBlocking makes the suspend call
     * synchronous, and !! fails the test at once if the response holds no token.
     */
    private fun masterToken() = runBlocking { ApiService(ApiFactory.createApi()).fetchMasterToken().token!! }

    private fun logOut() {
        // The wait on the next line only returns once logoutResult is non-null, which the !! read
        // in the logout test relies on.
        runBlocking { LogoutServiceCoroutine(viewModel)() }
        TestCms.await { viewModel.logoutResult.value != null }
    }

    @Test
    fun logOutWithTheSessionTokenSucceeds() {
        // The logout test puts its token on the shared AuthSession. The paging test instead sets
        // the view model's own token field.
        AuthSession.bearerToken = masterToken()
        logOut()
        val response = viewModel.logoutResult.value!!
        assertTrue(response.isSuccessful)
        assertEquals("Logged out", response.body()!!.message)
    }

    @Test
    fun pagingFlowPagesTheUsersApps() {
        viewModel.token = masterToken()
        viewModel.repository = AdminRepository()
        // Items count as the same by id and as unchanged by name, and the list callbacks do
        // nothing. The test reads rows only through itemCount, getItem and snapshot.
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<AppItem>() {
                override fun areItemsTheSame(old: AppItem, new: AppItem) = old.id == new.id
                override fun areContentsTheSame(old: AppItem, new: AppItem) = old.name == new.name
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {}
                override fun onRemoved(position: Int, count: Int) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
            },
            Dispatchers.Main, Dispatchers.Main
        )
        // collectLatest hands each new PagingData to the differ. The job is cancelled at the end
        // so the collection does not outlive the test.
        val job = CoroutineScope(Dispatchers.Main).launch { viewModel.pagingFlow.collectLatest { differ.submitData(it) } }
        // The counts 20 and then 25 expect a first page of 20 apps followed by a last page of 5.
        TestCms.await { differ.itemCount == 20 }
        assertEquals("App 20", differ.getItem(19)!!.name) // reading the last row asks for page 2
        TestCms.await { differ.itemCount == 25 }
        assertEquals("App 25", differ.snapshot().items.last().name)
        job.cancel()
    }

    @Test
    fun aRejectedTokenEndsThePagingInAnError() {
        // The token "expired" is expected to be refused, so the load should end in an Error whose
        // message carries the HTTP status 401.
        val source = AdminPagingSource(viewModel.api, "expired", AdminRepository())
        // Refresh(null, 20, false) is a first load with no key, a load size of 20 and no
        // placeholders.
        val result = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        assertTrue((result as PagingSource.LoadResult.Error).throwable.message!!.contains("401"))
    }
}
