/*
 * Declares the server's HTTP endpoints for Retrofit, which turns each method into a Call whose URL
 * resolves against the base URL given when the instance is built. Most methods send the access
 * token as an access_token query parameter and extra headers through a HeaderMap. Filters travel
 * either as one filter string or as separate filter[where] keys. The configured converter builds
 * typed results, while ResponseBody results leave parsing to the caller. Each Call runs once
 * through execute or enqueue and must be cloned to retry.
 */
package com.daltenex.android.appinterface;

import com.daltenex.android.model.AppRatings;
import com.daltenex.android.model.AppUsageData;
import com.daltenex.android.model.CallHistoryModel;
import com.daltenex.android.model.CallsClassifyModel;
import com.daltenex.android.model.CallsModel;
import com.daltenex.android.model.ClassifyObject;
import com.daltenex.android.model.ClientContact;
import com.daltenex.android.model.Clients;
import com.daltenex.android.model.Comment;
import com.daltenex.android.model.CommentUpdateModel;
import com.daltenex.android.model.Device;
import com.daltenex.android.model.DeviceToken;
import com.daltenex.android.model.Employee;
import com.daltenex.android.model.Groups;
import com.daltenex.android.model.ImageUploadModel;
import com.daltenex.android.model.LocationService;
import com.daltenex.android.model.Login;
import com.daltenex.android.model.ManualEntryModel;
import com.daltenex.android.model.MatterFetchData;
import com.daltenex.android.model.MatterModel;
import com.daltenex.android.model.Matters;
import com.daltenex.android.model.MeetingMember;
import com.daltenex.android.model.Meetings;
import com.daltenex.android.model.PermissionModel;
import com.daltenex.android.model.PlaceEventRequestObject;
import com.daltenex.android.model.PlacesObject;
import com.daltenex.android.model.PostContactModel;
import com.daltenex.android.model.Preferences;
import com.daltenex.android.model.PrivateContact;
import com.daltenex.android.model.StatusChangeModel;
import com.daltenex.android.model.TaskupdateModel;
import com.daltenex.android.model.TimeSheetRequest;
import com.daltenex.android.model.User;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET("AppUsages?filter[order]=timestamp%20DESC&filter[limit]=1")
    Call<ResponseBody> getappUsageData(@Query("filter[where][userId]") Integer userId, @Query("filter[where][deviceId]") String deviceId,
                                       @Query("access_token") String accesstoken, @HeaderMap Map<String, String> header);

    /**
     * Index 0 and index 1 of between carry the start and end of the timestamp range, sent as the
     * caller formats them; rows come newest first.
     */
    @GET("AppUsages?filter[order]=timestamp%20DESC")
    Call<List<AppUsageData>> getappUsageDayData(@Query("filter[where][timestamp][between][0]") String startTime, @Query("filter[where][timestamp][between][1]") String endTime, @Query("filter[where][userId]") Integer userId, @Query("filter[where][deviceId]") String deviceId,
                                                @Query("access_token") String accesstoken, @HeaderMap Map<String, String> header);

    /**
     * Sends the whole usage list as one request body.
     */
    @POST("AppUsages")
    Call<ResponseBody> saveappUsageData(@Query("access_token") String accesstoken, @HeaderMap Map<String, String> header,
                                        @Body List<AppUsageData> usageData);

    /**
     * The where string goes out as a single query value that Retrofit URL-encodes, so the caller
     * passes it unencoded.
     */
    @POST("DeviceTokens/upsertWithWhere")
    Call<ResponseBody> saveDeviceToken(@Query("where") String where_condition, @Query("access_token") String accesstoken,
                                       @HeaderMap Map<String, String> header,
                                       @Body DeviceToken tokenstring);

    /**
     * Same where-plus-body pattern as saveDeviceToken, with a Device body.
     */
    @POST("Devices/upsertWithWhere")
    Call<ResponseBody> saveDevice(@Query("where") String where_condition, @Query("access_token") String accesstoken,
                                  @HeaderMap Map<String, String> header,
                                  @Body Device deviceList);



    /**
     * Takes the whole filter as one query value, unlike the bracketed filter[where] keys used by
     * other methods.
     */
    @GET("GcmDetails?")
    Call<List<MatterModel>> getMatter2(@Query("filter") String filter,
                                       @Query("access_token") String accesstoken, @HeaderMap Map<String, String> header);


    /**
     * Sends no access token. The Login model is both the request body and the parsed reply.
     * include and rememberMe are left out when null.
     */
    @POST("Users/login")
    Call<Login> loginUser(@Query("include") String include, @Query("rememberMe") String rememberMe,
                          @HeaderMap Map<String, String> headers, @Body Login params);

    /**
     * Also sends no token; the raw RequestBody carries its own media type.
     */
    @POST("Users/reset")
    Call<ResponseBody> resetUser(@HeaderMap Map<String, String> headers, @Body RequestBody params);

    @POST("Calls")
    Call<List<CallsModel>> addCalls(@Query("access_token") String accesstoken,
                                    @HeaderMap Map<String, String> header,
                                    @Body List<CallsModel> callsModels);

    @POST("Timesheets/submit")
    Call<CallHistoryModel> postCallLog(@Header("Content-Type")String contenttype, @Query("access_token") String accesstoken,
                                   @HeaderMap Map<String, String> header,
                                   @Body RequestBody timeSheetEntries);


    @POST("Contacts")
    Call<ResponseBody> createContact(@Query("access_token") String accesstoken,
                                   @HeaderMap Map<String, String> header,
                                   @Body List<PostContactModel> MatterModels);

    /**
     * The path already carries flatten=true, and Retrofit appends email, updatedAfter and
     * access_token after it; a null updatedAfter is left out.
     */
    @GET("Matters/assigned?flatten=true")
    Call<MatterFetchData> getMatter(@Query("email") String email, @Query("updatedAfter") String updatedAfter,
                                    @Query("access_token") String accesstoken, @HeaderMap Map<String, String> header);

    @POST("Timesheets/createTimesheet")
    Call<ResponseBody> addTimesheet(@Query("access_token") String accesstoken,
                                    @HeaderMap Map<String, String> header,
                                    @Body List<CallHistoryModel> callHistoryModel);

    @POST("UserLocations")
    Call<ResponseBody> saveLocation(@Query("access_token") String accesstoken,
                                    @HeaderMap Map<String, String> header,
                                    @Body List<LocationService> locationService);

    /**
     * Posts one PrivateContact and parses the reply into the same type.
     */
    @POST("PersonalNumbers")
    Call<PrivateContact> SyncPrivateConatct(@Query("access_token") String accesstoken,
                                            @HeaderMap Map<String, String> header,
                                            @Body PrivateContact privateContact);

    @POST("PlaceEvents/classifyEvent")
    Call<ResponseBody> ClassifyEvent(@Query("access_token") String accesstoken,
                                     @HeaderMap Map<String, String> header,
                                     @Body PlaceEventRequestObject placeEventRequestObject);

    /**
     * Pairs a where query with the same PlaceEventRequestObject body that ClassifyEvent posts.
     */
    @POST("PlaceEvents/update")
    Call<ResponseBody> updateEventEvent(@Query("where") String where,@Query("access_token") String accesstoken,
                                        @HeaderMap Map<String, String> header,
                                        @Body PlaceEventRequestObject placeEventRequestObject);
    /**
     * Dates and userId are plain strings in the caller's format, and the raw reply is left to the
     * caller to parse.
     */
    @GET("Meetings/meeting")
    Call<ResponseBody> getMeetingsforDay(@Query("startDate") String startDate,@Query("endDate") String endDate,@Query("userId") String userId,@Query("access_token") String access_token,@HeaderMap Map<String, String> header);


    @POST("Meetings/meeting")
    Call<ResponseBody> addMeeting(@Query("access_token") String accesstoken,
                                  @HeaderMap Map<String, String> header,
                                  @Body List<Meetings> meetingsList);


    /**
     * Each of these collection reads takes one filter string; a null filter is left out of the
     * URL.
     */
    @GET("Groups")
    Call<List<Groups>> getGroups(@Query("filter") String filter, @Query("access_token") String access_token, @HeaderMap Map<String, String> header);



    @GET("ContactTags/contacts")
    Call<List<ClientContact>> getClientContact(@Query("filter") String filter, @Query("access_token") String access_token, @HeaderMap Map<String, String> header);

    @GET("Clients")
    Call<List<Clients>> getClients(@Query("filter") String filter, @Query("access_token") String userAccessToken,
                                   @HeaderMap Map<String, String> header);

    @GET("Matters")
    Call<List<Matters>> getMatters(@Query("filter") String filter, @Query("access_token") String userAccessToken,
                                   @HeaderMap Map<String, String> header);

    /**
     * Reads day data through POST, so the criteria travel in the TimeSheetRequest body rather than
     * in the query.
     */
    @POST("Timesheets/day")
    Call<ResponseBody> getTimeSheet(@Query("access_token") String accesstoken,
                                    @HeaderMap Map<String, String> header,
                                    @Body TimeSheetRequest timesheetRequest);




    /**
     * Reads the Users collection but parses each entry as a MeetingMember.
     */
    @GET("Users")
    Call<List<MeetingMember>> getAssociate(@Query("filter") String filter, @Query("access_token") String access_token, @HeaderMap Map<String, String> header);

    /**
     * Retrofit fills {id} from statusId and URL-encodes it.
     */
    @PATCH("MeetingMembers/{id}")
    Call<ResponseBody> updateStatus(@Path("id") int statusId, @Query("access_token") String access_token, @HeaderMap Map<String, String> header,
                                    @Body StatusChangeModel statusChangeModel);


    @GET("Contacts")
    Call<List<PostContactModel>> GetContacts(@Query("filter") String filter, @Query("access_token") String access_token, @HeaderMap Map<String, String> header);

    @GET("PersonalNumbers")
    Call<List<PrivateContact>> getPrivateNumber(@Query("filter") String filter, @Query("access_token") String access_token, @HeaderMap Map<String, String> header);

    /**
     * A boxed id may be null, but Retrofit throws for a null path value instead of building the
     * URL.
     */
    @DELETE("PersonalNumbers/{id}")
    Call<ResponseBody> deletePrivateNumber(@Path("id") Integer id, @Query("access_token") String access_token, @HeaderMap Map<String, String> header);

    /**
     * Asks only for the newest call by callTimestamp, so an empty list means the server returned
     * no calls.
     */
    @GET("Calls?filter[order]=callTimestamp%20DESC&filter[limit]=1")
    Call<List<CallsModel>> getLastCallTimestamp(@Query("access_token") String access_token, @HeaderMap Map<String, String> header);

    /**
     * Narrows by type and returns the raw body; getAllPermission below drops the type filter and
     * parses a typed list.
     */
    @GET("Permissions")
    Call<ResponseBody> getPermission(@Query("filter[where][userId]") Integer userId,@Query("filter[where][type]") String type, @Query("access_token") String access_token, @HeaderMap Map<String, String> header);

    @GET("Permissions")
    Call<List<PermissionModel>> getAllPermission(@Query("filter[where][userId]") Integer userId, @Query("access_token") String access_token, @HeaderMap Map<String, String> header);

    /**
     * A primitive int id is always present, so the path can never be left empty.
     */
    @PATCH("Calls/{id}")
    Call<ResponseBody> updateClassifiedcall(@Path("id") int id, @Query("access_token") String access_token,
                                            @HeaderMap Map<String, String> header,

                                            @Body CallsModel callsModel);
    /**
     * Sends a CallsModel in the body and parses the reply as a list of CallsModel.
     */
    @POST("Calls/getCall")
    Call<List<CallsModel>> getClassifiedCalls(@Query("access_token") String access_token,
                                              @HeaderMap Map<String, String> header,
                                              @Body CallsModel callsModel);

    /**
     * Uses the same path that addMeeting posts to and getMeetingsforDay reads, this time with
     * PATCH and a list of status changes.
     */
    @PATCH("Meetings/meeting")
    Call<ResponseBody> ClassifyMeetings(@Query("access_token") String access_token,
                                        @HeaderMap Map<String, String> header,
                                        @Body List<StatusChangeModel> statusChangeModels);

    /**
     * Combines a where query with a ClassifyObject body.
     */
    @POST("Timesheets/update")
    Call<ResponseBody> updateTimesheet(@Query("where") String whereIn,@Query("access_token") String access_token,
                                        @HeaderMap Map<String, String> header,
                                        @Body ClassifyObject classifyObject);

    @POST("Timesheets/manualEntry")
    Call<ResponseBody> AddManualTimesheet(@Query("access_token") String access_token,
                                          @HeaderMap Map<String, String> header,
                                          @Body ManualEntryModel entryModel);


    /**
     * The user update goes as a raw RequestBody, so the caller sets its media type; the reply
     * parses into User.
     */
    @PATCH("Users/{id}")
    Call<User> updateProfileImage(@Path("id") int id, @Query("access_token") String access_token,
                                  @HeaderMap Map<String, String> header,
                                  @Body RequestBody usermodel);

    /**
     * The annotation has no path, so uniqueKey supplies the whole target: an absolute URL replaces
     * the base URL and a relative one resolves against it. Only the given headers go out, with no
     * access token.
     */
    @PUT
    Call<ResponseBody> updateImage(@Url String uniqueKey, @HeaderMap Map<String, String> header, @Body RequestBody imagefile);

    /**
     * The leading slash resolves /upload against the host root and drops any path in the base URL.
     * name becomes a form part, and file carries its own part headers; no token or header map is
     * sent.
     */
    @Multipart
    @POST("/upload")
    Call<ResponseBody> sendImageToserver(@Part("name") RequestBody name, @Part MultipartBody.Part file);

    @POST("Calls/Classify")
    Call<ResponseBody> ClassifyCalls(@Query("access_token") String access_token,
                                        @HeaderMap Map<String, String> header,
                                        @Body CallsClassifyModel.CallsClassifyServermodle callsClassifyServermodle);
    @GET("Users/{id}")
    Call<User> getUserDetail(@Path("id") int id, @Query("access_token") String accesstoken, @HeaderMap Map<String, String> header);


    @GET("Configurations")
    Call<ResponseBody> getConfig( @Query("filter") String filter,
                                  @Query("access_token") String access_token, @HeaderMap Map<String, String> header);

    /**
     * matterId is boxed, so a null value is left out of the query.
     */
    @GET("Matters/detail")
    Call<ResponseBody> getTask( @Query("matterId") Integer matterId,@Query("access_token") String access_token, @HeaderMap Map<String, String> header);


    /**
     * Filters by userId and type like getPermission, but parses a list of Preferences.
     */
    @GET("Preferences")
    Call<List<Preferences>> getPreferences(@Query("filter[where][userId]") Integer userId,@Query("filter[where][type]") String type, @Query("access_token") String access_token, @HeaderMap Map<String, String> header);



    /**
     * The timestamp goes as the caller's string, and the reply parses into one PlacesObject.
     */
    @GET("UserLocations/transitDetail")
    Call<PlacesObject> getLocationData(@Query("userId") Integer userId,
                                       @Query("timestamp") String timestamp,
                                       @Query("access_token") String accesstoken,
                                       @HeaderMap Map<String, String> header);

    /**
     * Asks for the one invoice with the latest timesheetTo for the given matter and returns the
     * raw body.
     */
    @GET("Invoices?filter[order]=timesheetTo%20DESC&filter[limit]=1")
    Call<ResponseBody> getInvoice(@Query("filter[where][matterId]") Integer matterId,@Query("access_token") String accesstoken,
                                  @HeaderMap Map<String, String> header);

    /**
     * The subType value goes under a like condition instead of plain equality.
     */
    @GET("TimesheetSubTypes")
    Call<ResponseBody> getTimesheetSubTypes(@Query("filter[where][subType][like]") String subType,
                                            @Query("access_token") String accesstoken,
                                            @HeaderMap Map<String, String> header);


    /**
     * A primitive int userId is always sent and never left out.
     */
    @GET("Users/employees")
    Call<List<Employee>> getEmployees(@Query("userId") int userId, @Query("access_token") String accesstoken,
                                      @HeaderMap Map<String, String> header);

    /**
     * Posts an ImageUploadModel and parses the reply into its nested AwsResponse type.
     */
    @POST("Attachments/generatePresignedUrl")
    Call<ImageUploadModel.AwsResponse> GetAWSPreSignedUrl(@Query("access_token") String accesstoken,
                                         @HeaderMap Map<String, String> header,
                                         @Body ImageUploadModel imageUploadModel);

    /**
     * {id} selects the task, and the TaskupdateModel body goes with PATCH.
     */
    @PATCH("MatterTasks/{id}")
    Call<ResponseBody> CompleteTask(@Path("id") int id,
                                    @Query("access_token") String userAccessToken,
                                    @HeaderMap Map<String, String> header,
                                    @Body TaskupdateModel task);

    /**
     * Creates a comment under task {id}, while UpdateComment and DeleteComment below address a
     * comment by its own id.
     */
    @POST("matterTasks/{id}/matterTaskComments")
    Call<ResponseBody> addComment(@Path("id") int id, @Query("access_token") String accesstoken,
                                  @HeaderMap Map<String, String> header,
                                  @Body Comment comment);


    @PATCH("MatterTaskComments/{id}")
    Call<ResponseBody> UpdateComment(@Path("id") int id, @Query("access_token") String accesstoken,
                                  @HeaderMap Map<String, String> header,
                                     @Body CommentUpdateModel comment);


    /**
     * The DELETE carries no body; the path id and the token are all it sends.
     */
    @DELETE("MatterTaskComments/{id}")
    Call<ResponseBody> DeleteComment(@Path("id") int id,
                                     @Query("access_token") String userAccessToken,
                                     @HeaderMap Map<String, String> header);

    @POST("Tickets/replaceOrCreate")
    Call<ResponseBody> saveAppRatings(@Query("access_token") String accesstoken,
                                       @HeaderMap Map<String, String> header,
                                       @Body AppRatings appRatings);

    /**
     * Same where-plus-body pattern as saveDevice, with a Preferences body.
     */
    @POST("Preferences/upsertWithWhere")
    Call<ResponseBody>  updatenotificationflag(@Query("where") String where,@Query("access_token") String accesstoken,
                                         @HeaderMap Map<String, String> header,
                                         @Body Preferences preferences);

}
