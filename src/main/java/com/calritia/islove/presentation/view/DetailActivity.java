/*
 * Shows a section's paragraphs in a vertical list and handles runtime permission requests for
 * them. onCreate binds the list, reads the section id and wires a renderer adapter over an empty
 * collection. It then creates a DetailPresenter, which delivers the section through
 * onSectionReady. The class implements PermissionRequestListener, and the paragraph renderer is
 * built with this activity. A request stores its callback, and when the system answers, that
 * callback learns whether both permissions were granted.
 */
package com.calritia.islove.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.ListAdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;
import com.calritia.islove.R;
import com.calritia.islove.domain.Paragraph;
import com.calritia.islove.domain.Section;
import com.calritia.islove.presentation.presenter.DetailPresenter;
import com.calritia.islove.presentation.view.map.PermissionRequestListener;
import com.calritia.islove.presentation.view.map.PermissionRequestListenerCallback;
import com.calritia.islove.presentation.view.render.ParagraphRenderer;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity that shows the paragraphs of a section in a RecyclerView and requests
 * runtime permissions on behalf of them.
 */
public class DetailActivity extends AppCompatActivity implements DetailPresenter.View, PermissionRequestListener {

    /**
     * Lets onRequestPermissionsResult tell this screen's own permission request apart from others.
     */
    private static final int REQUEST_CODE = 1;
    private static final String SECTION_ID = "SECTION_ID";
    @InjectView(R.id.rv_paragraphs) RecyclerView paragraphList;
    private RVRendererAdapter<Paragraph> adapter;
    /**
     * The adapter's backing collection. It starts empty and is filled when onSectionReady hands
     * the paragraphs to diffUpdate.
     */
    private AdapteeCollection<Paragraph> formEntries = new ListAdapteeCollection<>();
    private ParagraphRenderer paragraphRenderer = new ParagraphRenderer(this);
    /**
     * Holds only the latest requester, so a second request made before the first answer arrives
     * replaces it, and only that later caller hears the result.
     */
    private PermissionRequestListenerCallback permissionRequestListenerCallback;
    private DetailPresenter detailPresenter;
    private int sectionId;

    public static void launch(Context context, int sectionId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(SECTION_ID, sectionId);
        context.startActivity(intent);
    }

    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The adapter is set up before loadSection because the presenter's onSectionReady writes
     * through it, and sectionId must be read before the presenter is built.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.inject(this);
        initIntentData();
        initRenders();
        loadSection();
    }

    private void initRenders() {
        RendererBuilder<Paragraph> rendererBuilder = new RendererBuilder<>(paragraphRenderer);
        adapter = new RVRendererAdapter<>(rendererBuilder, formEntries);
        paragraphList.setAdapter(adapter);
        paragraphList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void loadSection() {
        detailPresenter = new DetailPresenter(this, sectionId);
        detailPresenter.onSectionsScreenCreated();
    }

    private void initIntentData() {
        sectionId = getIntent().getIntExtra(SECTION_ID, -1);
    }

    /**
     * notifyDataSetChanged after diffUpdate makes the list redraw every row, not only the rows
     * that differ.
     */
    @Override public void onSectionReady(Section section) {
        setSectionName(section.getName());
        adapter.diffUpdate(section.getParagraphs());
        adapter.notifyDataSetChanged();
    }

    private void setSectionName(String name) {
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onError(String error) {
        // Errors are not shown on this screen
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        detailPresenter.onSectionsScreenDestroyed();
    }

    /**
     * The home id is the action bar up arrow enabled in setSectionName; other items go to the
     * default handling.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermission(PermissionRequestListenerCallback permissionRequestListenerCallback, String permission, String
            permission2) {
        // The callback is stored even when no request is made. On API 22 and below the branch is
        // skipped and nothing ever reports back to it.
        this.permissionRequestListenerCallback = permissionRequestListenerCallback;
        // Runtime permission prompts exist only above LOLLIPOP_MR1, which means API 23 and later.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            ActivityCompat.requestPermissions(this, new String[]{permission, permission2}, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty.
        if (requestCode == REQUEST_CODE) {
            // Both requested permissions must be granted. A cancelled request, which yields empty
            // arrays, or a single grant is reported as denied. Results for other request codes are
            // ignored, and so are results reaching a recreated screen, which holds no callback.
            if (permissionRequestListenerCallback == null) {
                return;
            }
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                permissionRequestListenerCallback.onPermissionAllowed();
            } else {
                permissionRequestListenerCallback.onPermissionDenied();
            }
        }
    }
}
