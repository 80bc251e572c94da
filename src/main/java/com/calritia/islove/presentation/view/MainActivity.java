/*
 * Hosts the main screen. A presenter supplies the section list shown in the RecyclerView, a
 * navigation drawer routes to the other screens, and a floating button offers taxi numbers to
 * dial. The drawer is built once in onCreate from the sign-in state and the invite-sent flag.
 * After that, onResume keeps its profile header and its sticky login/logout footer in step with
 * the current Firebase user. For two fixed organizer email addresses, the screen also listens to
 * the confirmations node in Firebase Realtime Database and shows the guest lists in a dialog on
 * each change, detaching that listener in onDestroy.
 */
package com.calritia.islove.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.ListAdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.squareup.picasso.Picasso;
import com.calritia.islove.R;
import com.calritia.islove.domain.Section;
import com.calritia.islove.presentation.SharedPreferencesAccessor;
import com.calritia.islove.presentation.presenter.MainPresenter;
import com.calritia.islove.presentation.view.login.LoginActivity;
import com.calritia.islove.presentation.view.render.SectionRenderer;
import com.calritia.islove.presentation.view.render.SectionRendererBuilder;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements MainPresenter.View {

    @InjectView(R.id.rv_sections)
    RecyclerView sectionList;
    @InjectView(R.id.callTaxi)
    FloatingActionButton callTaxi;

    private MainPresenter presenter;
    private Drawer drawer = null;
    /**
     * Set by buildAccountHeader during onCreate; onResume uses it to add, update or remove the
     * signed-in profile.
     */
    private AccountHeader headerResult = null;
    /**
     * Kept as fields so onResume can swap the sticky footer between these two items after the
     * drawer is built.
     */
    private PrimaryDrawerItem loginOption;
    private PrimaryDrawerItem logoutOption;
    /**
     * The organizers' confirmations listener, removed when the screen is destroyed; null for others.
     */
    private ValueEventListener assistantsListener;
    private RVRendererAdapter<Section> adapter;
    /**
     * Backing collection handed to the adapter in initRenders; later section lists reach it
     * through adapter.diffUpdate.
     */
    private AdapteeCollection<Section> formEntries = new ListAdapteeCollection<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts SplashActivity on every creation of this screen, including recreation, before
        // this activity's own layout is set.
        SplashActivity.launch(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Order matters. initRenders binds views, so it needs the layout, and it creates the
        // adapter that onSectionsReady uses, so it must run before populateScreenData starts the
        // presenter.
        initRenders();
        populateScreenData();
        initDrawer(savedInstanceState);
        showAssistants();
    }

    @OnClick(R.id.callTaxi)
    void onCallTaxiClick() {
        // The dialog shows a custom layout with five tap targets, and each listener below passes
        // its own number to call.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("Tel\u00e9fonos de taxis")
                .customView(R.layout.call_taxis, true)
                .show();
        View view = dialog.getCustomView();
        TextView callArmilla = (TextView) view.findViewById(R.id.callArmilla);
        LinearLayout callGranada = (LinearLayout) view.findViewById(R.id.callGranada);
        TextView callAlhendin = (TextView) view.findViewById(R.id.callAlhendin);
        LinearLayout callOtura = (LinearLayout) view.findViewById(R.id.callOtura);
        TextView callChurriana = (TextView) view.findViewById(R.id.callChurriana);

        callAlhendin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call("+34600000001");
            }
        });
        callGranada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call("+34600000002");
            }
        });
        callArmilla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call("+34600000001");
            }
        });
        callOtura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call("+34600000003");
            }
        });
        callChurriana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call("+34600000004");
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user, so no call permission is needed.
     */
    private void call(String tel) {
        Uri number = Uri.parse("tel:" + tel);
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        startActivity(callIntent);
    }

    private void initDrawer(Bundle savedInstanceState) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        DrawerBuilder drawerBuilder = new DrawerBuilder();

        AccountHeader accountHeader = buildAccountHeader();

        if (accountHeader != null) {
            drawerBuilder = drawerBuilder.withAccountHeader(accountHeader);
        }

        drawerBuilder = drawerBuilder
                .withActivity(this)
                .withSavedInstance(savedInstanceState)
                .withToolbar(toolbar);

        // Each item's identifier is its own string resource id, which is what the click listener
        // switches on.
        PrimaryDrawerItem invite = new PrimaryDrawerItem().withIdentifier(R.string.invite_section).withName(R.string.invite_section);
        PrimaryDrawerItem pictures = new PrimaryDrawerItem().withIdentifier(R.string.pictures_title).withName(R.string.pictures_title);
        PrimaryDrawerItem alergens = new PrimaryDrawerItem().withIdentifier(R.string.alergens_title).withName(R.string.alergens_title);
        PrimaryDrawerItem music = new PrimaryDrawerItem().withIdentifier(R.string.music_title).withName(R.string.music_title);
        PrimaryDrawerItem twitter = new PrimaryDrawerItem().withIdentifier(R.string.twitter_title).withName(R.string.twitter_title);
        PrimaryDrawerItem forum = new PrimaryDrawerItem().withIdentifier(R.string.forum_title).withName(R.string.forum_title);
        PrimaryDrawerItem notifications = new PrimaryDrawerItem().withIdentifier(R.string.notifications_title).withName(R.string.notifications_title);
        logoutOption = new PrimaryDrawerItem().withIdentifier(R.string.logout_section).withName(R.string.logout_section);
        loginOption = new PrimaryDrawerItem().withIdentifier(R.string.login_section).withName(R.string.login_section);

        // The invite entry is added only when the stored invite-sent flag, written by
        // InviteActivity on creation, is true. Because the drawer is built only here, a newly set
        // flag shows up the next time this activity is created.
        if (inviteHasBeenSent()) {
            drawerBuilder = drawerBuilder.addDrawerItems(invite);
        }

        drawerBuilder = drawerBuilder.addDrawerItems(alergens, music, twitter, notifications, forum, pictures);

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        // A signed-in user first gets loginOption in the sticky footer and a signed-out user gets
        // logoutOption. onResume, which runs after onCreate, finds that item and swaps in the
        // other. As a result, signed-in users end up with the logout entry and signed-out users
        // with the login entry.
        if (firebaseUser != null) {
            drawerBuilder = drawerBuilder.addStickyDrawerItems(loginOption);

            // The admin notifications entry is added only for a non-anonymous user whose email
            // matches one of two addresses, ignoring case; showAssistants uses the same check.
            if (!firebaseUser.isAnonymous() && firebaseUser.getEmail() != null && (firebaseUser.getEmail().equalsIgnoreCase("organizer@example.com") || firebaseUser.getEmail().equalsIgnoreCase("coorganizer@example.com"))) {
                PrimaryDrawerItem notificationsAdmin = new PrimaryDrawerItem().withIdentifier(R.string.notifications_admin_title).withName(R.string.notifications_admin_title);
                drawerBuilder = drawerBuilder.addDrawerItems(notificationsAdmin);
            }
        } else {
            drawerBuilder = drawerBuilder.addStickyDrawerItems(logoutOption);
        }

        drawer = drawerBuilder
                .withOnDrawerItemClickListener(getOnDrawerItemClickListener())
                .build();

        // Hides the plain up arrow so the drawer toggle's hamburger indicator shows instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
    }

    private boolean inviteHasBeenSent() {
        return SharedPreferencesAccessor.readInviteSent(getApplicationContext());
    }

    @NonNull
    private Drawer.OnDrawerItemClickListener getOnDrawerItemClickListener() {
        return new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                // Identifiers were set from int string resource ids in initDrawer, so the cast
                // narrows them back to match the case labels.
                switch ((int) drawerItem.getIdentifier()) {
                    case R.string.logout_section:
                        LoginActivity.launchForLogOut(MainActivity.this);
                        break;
                    case R.string.login_section:
                        LoginActivity.launch(MainActivity.this);
                        break;
                    case R.string.invite_section:
                        InviteActivity.launch(MainActivity.this);
                        break;
                    case R.string.alergens_title:
                        AlergensActivity.launch(MainActivity.this);
                        break;
                    case R.string.music_title:
                        MusicActivity.launch(MainActivity.this);
                        break;
                    case R.string.twitter_title:
                        TwitterActivity.launch(MainActivity.this);
                        break;
                    case R.string.forum_title:
                        ForumActivity.launch(MainActivity.this);
                        break;
                    case R.string.pictures_title:
                        PicturesActivity.launch(MainActivity.this);
                        break;
                    case R.string.notifications_title:
                        NotificationsActivity.launch(MainActivity.this);
                        break;
                    case R.string.notifications_admin_title:
                        NotificationsAdminActivity.launch(MainActivity.this);
                        break;
                    default:
                        break;
                }

                return true;
            }
        };
    }

    private AccountHeader buildAccountHeader() {
        // Profile switching and the selection list are turned off because the header holds at most
        // the one signed-in profile managed in onResume.
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.color.primary_dark)
                .withAlternativeProfileHeaderSwitching(false)
                .withSelectionListEnabledForSingleProfile(false)
                .build();

        //Image loader for the drawer profile icons
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                // Picasso loads drawer profile icons from their URIs and shows the placeholder
                // until they arrive. cancel stops a pending load when the image view is reused.
                Picasso.with(imageView.getContext()).load(uri).placeholder(placeholder).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                Picasso.with(imageView.getContext()).cancelRequest(imageView);
            }

            @Override
            public Drawable placeholder(Context ctx, String tag) {
                // Every placeholder is the same flat blue-grey color, whatever the tag.
                return new ColorDrawable(ctx.getResources().getColor(R.color.md_blue_grey_200));
            }
        });

        return headerResult;
    }

    private ProfileDrawerItem loggedUserProfile(FirebaseUser firebaseUser) {
        // The fixed identifier 1 lets onResume's updateProfile replace this same header entry
        // instead of adding another.
        return new ProfileDrawerItem()
                .withIdentifier(1)
                .withName(firebaseUser.getDisplayName())
                .withEmail(firebaseUser.getEmail())
                .withIcon(firebaseUser.getPhotoUrl());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        super.onSaveInstanceState(drawer.saveInstanceState(outState));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (headerResult != null) {
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

            if (firebaseUser != null) {
                ProfileDrawerItem profileDrawerItem = loggedUserProfile(firebaseUser);
                if (profileDrawerItem != null) {
                    // At most one profile is kept. An existing one is updated in place, otherwise
                    // the new one is added at index 0, and sign-out removes index 0.
                    if (headerResult.getProfiles().size() > 0) {
                        headerResult.updateProfile(profileDrawerItem);
                    } else {
                        headerResult.addProfile(profileDrawerItem, 0);
                    }
                }
                checkAndApplyDrawerElementsForLoggedUser();
            } else {
                if (headerResult.getProfiles().size() > 0) {
                    headerResult.removeProfile(0);
                }
                checkAndApplyDrawerElementsForNotLoggedUser();
            }
        }
    }

    private void checkAndApplyDrawerElementsForNotLoggedUser() {
        // The swap happens only while logoutOption is in the sticky footer (position 0 or more),
        // so repeated onResume calls in the same state change nothing.
        if (logoutOption != null && drawer.getStickyFooterPosition(logoutOption) >= 0) {
            drawer.removeStickyFooterItemAtPosition(drawer.getStickyFooterPosition(logoutOption));
            drawer.addStickyFooterItem(loginOption);
        }
    }

    private void checkAndApplyDrawerElementsForLoggedUser() {
        if (loginOption != null && drawer.getStickyFooterPosition(loginOption) >= 0) {
            drawer.removeStickyFooterItemAtPosition(drawer.getStickyFooterPosition(loginOption));
            drawer.addStickyFooterItem(logoutOption);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean eventConsumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button toggles the drawer, since the drawer indicator replaced the up
                // arrow.
                if (drawer.isDrawerOpen()) {
                    drawer.closeDrawer();
                } else {
                    drawer.openDrawer();
                }
                eventConsumed = true;
                break;
            default:
                eventConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return eventConsumed;
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; back leaves the screen only when the drawer is already
        // closed.
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    public void showAssistants() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

        if (firebaseUser != null) {
            // Only the organizer accounts get a live listener. It fires with the current data once
            // attached and again on each change below confirmations, opening a new dialog every
            // time.
            if (!firebaseUser.isAnonymous() && firebaseUser.getEmail() != null && (firebaseUser.getEmail().equalsIgnoreCase("organizer@example.com") || firebaseUser.getEmail().equalsIgnoreCase("coorganizer@example.com"))) {
                DatabaseReference reference = FirebaseDatabase.getInstance().getReference();

                // The listener is kept so onDestroy can detach it; otherwise it would stay
                // attached to the database after the screen is destroyed.
                assistantsListener = reference
                        .child("V0")
                        .child("confirmations")
                        .addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                new MaterialDialog.Builder(MainActivity.this)
                                        .content(getAssistants(dataSnapshot))
                                        .positiveText(R.string.accept_confirmation)
                                        .show();
                            }

                            // Cancellation, such as a denied read, is ignored and no dialog
                            // appears.
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }
                        });
            }
        }
    }

    /**
     * Each child key is a guest, and its Boolean value says whether they attend; the two lists are
     * numbered from 1 separately. For example, children A=true, B=false and C=true, in that order,
     * give "Asisten :", then "1 A" and "2 C", a blank gap, "No asisten :" and "1 B".
     */
    private String getAssistants(DataSnapshot dataSnapshot) {
        Iterable<DataSnapshot> elements = dataSnapshot.getChildren();
        String goingGuests = "Asisten :\n";
        String notGoingGuests = "\n \n No asisten :\n";
        int assistants = 1;
        int notAssistants = 1;

        for (DataSnapshot element : elements) {
            Boolean isGoing = element.getValue(Boolean.class);
            if (isGoing) {
                goingGuests = goingGuests + assistants + " " + element.getKey() + "\n";
                ++assistants;
            } else {
                notGoingGuests = notGoingGuests + notAssistants + " " + element.getKey() + "\n";
                ++notAssistants;
            }
        }

        return goingGuests + notGoingGuests;
    }

    private void populateScreenData() {
        // This activity is passed as the MainPresenter.View, whose callbacks here are
        // onSectionsReady and onError.
        presenter = new MainPresenter(this);
        presenter.onSectionsScreenCreated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal targets the same confirmations path the listener was added to.
        // assistantsListener stays null for non-organizers, so nothing is removed for them.
        presenter.onSectionsScreenDestroyed();
        if (assistantsListener != null) {
            FirebaseDatabase.getInstance().getReference().child("V0").child("confirmations")
                    .removeEventListener(assistantsListener);
        }
    }

    private void initRenders() {
        // ButterKnife binds sectionList and callTaxi here, so this must run after setContentView
        // and before sectionList is used below.
        ButterKnife.inject(this);
        SectionRendererBuilder rb = new SectionRendererBuilder();
        rb.setListener(new SectionRenderer.InteractionListener() {
            @Override
            public void onRowClicked(Section section) {
                // Section id 4 opens the confirmation screen and every other id opens the generic
                // detail screen; both receive the id.
                if (section.getId() == 4) {
                    ConfirmationActivity.launch(MainActivity.this, section.getId());
                } else {
                    DetailActivity.launch(MainActivity.this, section.getId());
                }
            }
        });
        adapter = new RVRendererAdapter<>(rb, formEntries);
        sectionList.setAdapter(adapter);
        sectionList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onSectionsReady(List<Section> sectionList) {
        // diffUpdate moves the adapter's collection to the new list, and notifyDataSetChanged then
        // rebinds the rows on screen.
        adapter.diffUpdate(sectionList);
        adapter.notifyDataSetChanged();
    }
}
