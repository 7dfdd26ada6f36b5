/*
 * Shows a fixed help screen. When the activity is created it inflates the yardim layout, joins
 * many string literals into one instruction text and puts that text into the layout's yardim_text
 * view. No saved state or user input changes the text.
 */
package com.oblebex.tivibu.kumanda;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class Yardim extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Android requires the superclass onCreate to run before anything else here. Leaving it
		// out makes the framework throw SuperNotCalledException.
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById. Otherwise the lookup returns null and
		// setText at the end fails with a NullPointerException.
		setContentView(R.layout.yardim);

		// The cast only works if the view with this id in the yardim layout is a TextView or a
		// subclass of it.
		TextView yardim_text = (TextView) findViewById(R.id.yardim_text);
		// The text starts empty and each += appends the next literal. Pairs of "\n" leave blank
		// lines between paragraphs.
		String text ="";
		text +="\"http://www.ornekyazilim.example/yardim\" adresinden detaylı yardım alabilirsiniz.\n\n";
		
		text +="\"http://www.ornekyazilim.example/tv.zip\" adresinden bilgisayarınız için gerekli olan programı bilgisayarınıza indiriniz."; 
		text +=" İndirdiğiniz dosya sıkıştırılmış haldedir win-zip winrar v.b. bir program yardımı ile sıkıştırmış dosyayı çıkartınız.\n\n";
		// The step numbers are written into the literals, so adding or removing a step means
		// renumbering the later ones by hand.
		text +="1 - ) Tivibu Android Kumandayı kullanmak için önce Tivibuyu açınız.\n";
		text +="2 - ) TivibuKumandaServer programını çalıştırınız. Aynı anda sadece 1 tane çalıştırınız 2. hata verecektir.\n\n";
		text +="3 - ) Traybarda (Saatin yanındadaki alan) bulunan kırmızı simgeye sağ tıklayıp \"Başlat\"ı seçin.\n\n";
		text +="TivibuServer uygulamasını ilk defa çalıştırıyorsanız;\n";
		text +="\nBaşlata tıkladığınızda karşınıza çıkacak güvenlik duvarı uyarısında\n\n";
		text +="4 -) \"Engellemeyi Kaldır\" butonuna tıklayınız.\n";
		text +="Halen sorun yaşamaya devam ederseniz uygulamanın çalışabilmesi için 7889 numaralı tcp portunun açık olması gerekir aksi durumda uygulama çalışmayacaktır bu portu kontrol ediniz.\n\n";
		text +="Engelleyen güvenlik duvarı veya firewall programınız varsa TivibuServer uygulamasını güvenli bölgeye ekleyiniz\n\n";
		text +="ve 7889 portunu açınız kullanmıyorsanız bunları yapmanıza gerek yok.\n\n";
		text +="Tüm bunları yaptıktan sonra\n";
		text +="5 -) Simge kırmızı ve yeşil olarak sürekli yanıp sönüyorsa bağlanmaya hazırsınız.\n\n";
		text +="6 -) Bilgisayarınızın bağlı olduğu modeme Telefonunuzun wi-fi bağlantısı ile bağlanınız.\n\n";
		text +="Hem bilgisayar hemde telefon aynı ağ üzerinde olması gerekmektedir.\n\n";
		text +="7- ) Telefonunuzdaki Tivibu Kumanda uygulamasını açıp ip adresi bölümüne bilgisayarınızın ip adresini yazınız.\n\n";
		text +="Bilgisayarınızın ip adresini \"ip adresimi goster\" dosyasına çift tıklayarak\n\n";
		text +="Açılacak konsol ekranından alabilirsiniz.\n\n";
		text +="Bir başka kullanımınızda sadece Uygulamayı açıp başlat demeniz yeterlidir Tüm bunlarıbaştan yapmanıza gerek yoktur.\n\n";
		text +="Bilgisayarınızın ipsi bazen modem kapatıp açıldığında değişebilir sorun olursa ipadresini kontrol ediniz.\n\n";
		text +="Market üzerinden Uygulamaya yorum ve değerlendirme yapmayı unutmayınız.\n\n";
		text +="Uygulamada yaşanan Sorun, istek, önerileriniz ve diğer konular için";
		text +="\"android@ornekyazilim.example\" mail adresimizden bize ulaşabilirsiniz.\n";
		text +="Saygılar,\n\n"; 
		text +="Örnek Yazılım A.Ş.\n";
		text +="Adres : Örnek Mah. - Deneme Sok. No : 1\n";
		text +="			      Merkez / ÖRNEKŞEHİR\n\n";
		text +="Tel  : 0555 000 00 01\n";
		text +="Fax : 0555 000 00 02\n\n";
		text +="http:/www.ornekyazilim.example\n";
		// The whole text is set once and replaces any text given in the layout. Recreating the
		// activity, for example on rotation, builds the same text again.
		yardim_text.setText(text);
	}
}
